/*
 * A button's settings; text, visibility and style are all read by ViewBehavior, and nothing is
 * added here.
 */
package com.brimemex.behavior.viewBehavior;

import android.content.Context;

import org.json.JSONObject;

/**
 * The settings of a button.
 */
public class ButtonBehavior extends ViewBehavior {

    public ButtonBehavior(Context context, JSONObject object) {
        super(context, object);
    }
}
