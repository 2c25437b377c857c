package com.brimemex.behavior.viewBehavior;

import android.content.Context;

import org.json.JSONObject;

/**
 * The settings of a text field.
 */
public class EditTextBehavior extends ViewBehavior {

    /**
     * Adds nothing to ViewBehavior. Text, visibility and style are read the same way.
     */
    public EditTextBehavior(Context context, JSONObject object) {
        super(context, object);
    }
}
