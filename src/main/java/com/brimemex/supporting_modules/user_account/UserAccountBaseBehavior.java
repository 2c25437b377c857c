package com.brimemex.supporting_modules.user_account;

import android.content.Context;

import com.brimemex.behavior.appbehavior.Behavior;

import org.json.JSONObject;

/**
 * Base of a user-account screen's settings, read from the screen's section of the user-account
 * behaviour file. Its "secondryView" object holds the screen's own view settings and background
 * colour; while its "isEnable" is not true the screen takes the common style (UserAccountCommonUI).
 */
class UserAccountBaseBehavior extends Behavior
{
    protected JSONObject secondryView;
    protected int[] backgroundColor;

    UserAccountBaseBehavior(Context context, JSONObject behavioralFile, String viewName)
    {
        secondryView = optObject(optObject(behavioralFile, viewName), "secondryView");
        // White when the secondary view sets no colour.
        backgroundColor = getColors(secondryView, RegistrationBehavior.VIEW_SECONDRY_COLOR, "#FFFFFF");
    }

    protected boolean isSecondryViewEnable()
    {
        // optBoolean gives false for a missing key, so the common style is used unless "isEnable"
        // is true.
        return secondryView.optBoolean("isEnable");
    }

    public int[] getBackgroundColor() {
        return backgroundColor;
    }
}
