/*
 * Serves the texts shared by all screens from the "CommonStrings" settings module, captured once
 * on the first getInstance call and replaced only after reset.
 */
package com.brimemex.behavior.appbehavior;

import org.json.JSONObject;

/**
 * The texts shared by all screens, read from the "CommonStrings" settings.
 */
public class CommonStringBehavior extends Behavior {

    private static CommonStringBehavior instance;
    private final JSONObject strings;

    private CommonStringBehavior() {
        // The module object is kept whole, so each getter looks up its key at call time. If the
        // settings were not loaded, this is an empty object and every getter returns its built-in
        // English default.
        strings = getModuleObject("CommonStrings");
    }

    public static CommonStringBehavior getInstance() {
        if (instance == null) {
            instance = new CommonStringBehavior();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public String getBbiThisProduct() {
        return strings.optString("bbiThisProduct", "This product is not available.");
    }

    public String getOkButtonTitle() {
        return strings.optString("okButtonTitle", "OK");
    }

    public String getInternetConnErrorMsg() {
        return strings.optString("internetConnErrorMsg", "No internet connection.");
    }

    public String getNewsDataUpToDateMessage() {
        return strings.optString("newsDataUpToDateMessage", "The news are up to date.");
    }

    public String getNoNewsAvailableMessage() {
        return strings.optString("noNewsAvailableMessage", "No news available.");
    }

    public String getPleaseWaitMsg() {
        return strings.optString("pleaseWaitMsg", "Please wait...");
    }
}
