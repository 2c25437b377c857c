package com.brimemex.behavior.appbehavior;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a message dialog's settings: its "message" (required).
 */
public class MessageDialogBehavior {

    public static MessageDialog init(Context context, JSONObject object) throws JSONException {
        // getString throws JSONException when "message" is missing, and the caller must handle it.
        return new MessageDialog(object.getString("message"));
    }
}
