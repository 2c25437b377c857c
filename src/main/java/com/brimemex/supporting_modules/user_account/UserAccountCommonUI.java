/*
 * Lazily builds one shared instance from the "CommonUI" object of the JSON that
 * UserAccountBehavioralFile caches. The colour and the four ViewStyles are fixed when the instance
 * is built. After the file is reloaded, the reset() here must also be called for new values to be
 * read.
 */
package com.brimemex.supporting_modules.user_account;

import android.content.Context;

import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.behavior.viewBehavior.ViewStyle;

import org.json.JSONObject;

/**
 * The common style of the user-account screens ("CommonUI" of the user-account behaviour file),
 * taken by a screen whose own style (secondary view) is off.
 */
public class UserAccountCommonUI extends Behavior
{
    private static UserAccountCommonUI instance;
    private final int[] backgroundColor;
    private final ViewStyle editText;
    private final ViewStyle checkBox;
    private final ViewStyle button;
    private final ViewStyle textView;

    private UserAccountCommonUI(JSONObject object)
    {
        // White is the fallback when "backgroundColor" is not set.
        backgroundColor = getColors(object, "backgroundColor", "#FFFFFF");
        editText = new ViewStyle(optObject(object, "editText"));
        checkBox = new ViewStyle(optObject(object, "checkBox"));
        button = new ViewStyle(optObject(object, "button"));
        textView = new ViewStyle(optObject(object, "textView"));
    }

    public static UserAccountCommonUI getInstance(Context context) throws ResourceNotFoundOrCorruptException
    {
        // The file is consulted only while no instance exists. A failure propagates as
        // ResourceNotFoundOrCorruptException and leaves instance null, so the next call tries
        // again.
        if (instance == null)
            instance = new UserAccountCommonUI(optObject(UserAccountBehavioralFile.getInstance(context), "CommonUI"));
        return instance;
    }

    public static void reset()
    {
        instance = null;
    }

    public int[] getBackgroundColor() {
        return backgroundColor;
    }

    public ViewStyle getEditText() {
        return editText;
    }

    public ViewStyle getCheckBox() {
        return checkBox;
    }

    public ViewStyle getButton() {
        return button;
    }

    public ViewStyle getTextView() {
        return textView;
    }
}
