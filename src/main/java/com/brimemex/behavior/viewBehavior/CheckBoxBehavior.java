package com.brimemex.behavior.viewBehavior;

import android.content.Context;

import org.json.JSONObject;

/**
 * The settings of a check box.
 */
public class CheckBoxBehavior extends ViewBehavior {

    /**
     * Adds nothing to ViewBehavior. Text, visibility and style are read the same way.
     */
    public CheckBoxBehavior(Context context, JSONObject object) {
        super(context, object);
    }
}
