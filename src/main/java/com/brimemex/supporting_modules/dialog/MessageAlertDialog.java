/*
 * Builds a framework AlertDialog from fields that the constructors and setters fill in before
 * show() is called. onCreateDialog reads those fields when the fragment manager creates the
 * dialog, so a change made after that does not reach a dialog already built. Each button click
 * goes through run(), which calls the callback with no arguments and discards its result.
 */
package com.brimemex.supporting_modules.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A message with an OK (positive) button and, when a negative callback is given, a second button;
 * each button runs its callback, if any, and closes the dialog.
 */
public class MessageAlertDialog extends DialogFragment {

    private String message;
    private Callback positiveCallback;
    private Callback negativeCallback;
    /**
     * True by default, so the positive button appears unless setPositiveButton(false) is called.
     * Its listener is added even when positiveCallback is null; then a click only closes the
     * dialog.
     */
    private boolean positiveButton = true;
    private String positiveButtonText;
    private String negativeButtonText;

    public MessageAlertDialog() {
    }

    public MessageAlertDialog(String message) {
        this.message = message;
    }

    public MessageAlertDialog(String message, Callback positiveCallback) {
        this(message);
        this.positiveCallback = positiveCallback;
    }

    public MessageAlertDialog(String message, Callback positiveCallback, Callback negativeCallback) {
        this(message, positiveCallback);
        this.negativeCallback = negativeCallback;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(boolean positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    /**
     * Adds the dialog in the transaction and commits it, allowing state loss when asked (the
     * dialog may come from a background task while the screen is being left).
     */
    public int show(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
        transaction.add(this, tag);
        // Returns the id the commit gives back. commitAllowingStateLoss lets the commit go through
        // after the activity's state has been saved, where commit would throw
        // IllegalStateException.
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(message);
        if (positiveButton) {
            // A null text falls back to the platform's OK string. For example, a dialog built with
            // only a message shows one button labelled with android.R.string.ok.
            builder.setPositiveButton(positiveButtonText != null ? positiveButtonText : getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            run(positiveCallback);
                        }
                    });
        }
        // Only negativeCallback decides whether the second button exists, so setNegativeButtonText
        // without a negative callback shows no second button.
        if (negativeCallback != null) {
            builder.setNegativeButton(negativeButtonText != null ? negativeButtonText : getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            run(negativeCallback);
                        }
                    });
        }
        return builder.create();
    }

    @SuppressWarnings("unchecked")
    private static void run(Callback callback) {
        if (callback != null) {
            callback.callback();
        }
    }
}
