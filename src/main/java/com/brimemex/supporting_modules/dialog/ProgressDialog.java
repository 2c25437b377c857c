package com.brimemex.supporting_modules.dialog;

import android.app.Activity;

/**
 * A "please wait" dialog with a spinning wheel that cannot be cancelled, shown while work runs;
 * theme 0 is the default dialog theme, a null title shows none.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Activity activity, int theme, CharSequence title, CharSequence message) {
        super(activity, theme);
        setTitle(title);
        setMessage(message);
        // Neither back nor a touch outside closes it; code must dismiss it.
        setCancelable(false);
    }
}
