package com.brimemex.behavior.appbehavior;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Facts about the running app, such as the language of its content.
 */
public class AppInfoManager {

    private static AppInfoManager instance;

    /**
     * Made on the first call. It holds no state, so every call answers alike.
     */
    public static AppInfoManager getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }

    /**
     * The content language in capitals, such as "EN".
     */
    public String getCurrentLanguage() {
        // Read on each call, so a later change of LANGUAGE_NAME shows. For example "en" gives
        // "EN".
        return Constants.LANGUAGE_NAME.toUpperCase();
    }
}
