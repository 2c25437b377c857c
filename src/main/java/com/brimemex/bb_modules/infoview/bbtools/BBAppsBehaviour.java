/*
 * Holds the "BBApps" settings as a lazily built singleton. The Context of the first getInstance
 * call builds the sub-header's TextViewBehavior, and reset drops both.
 */
package com.brimemex.bb_modules.infoview.bbtools;

import android.content.Context;

import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONObject;

/**
 * The "BBApps" settings: the URL of the apps list, whether the apps' news are shown and the
 * sub-header above the list.
 */
public class BBAppsBehaviour extends Behavior {

    private static BBAppsBehaviour instance;
    private final JSONObject module;
    private final TextViewBehavior subHeaderBehavior;

    private BBAppsBehaviour(Context context) {
        module = getModuleObject("BBApps");
        // Built once from the "subHeader" object of the module.
        subHeaderBehavior = new TextViewBehavior(context, optObject(module, "subHeader"));
    }

    public static BBAppsBehaviour getInstance(Context context) {
        if (instance == null) {
            instance = new BBAppsBehaviour(context);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public TextViewBehavior getSubHeaderBehavior() {
        return subHeaderBehavior;
    }

    /**
     * Read from the module on every call, giving false when the key is absent.
     */
    public boolean isNewsEnabled() {
        return module.optBoolean("newsEnabled");
    }

    /**
     * optString gives an empty string when the key is absent.
     */
    public String getAppsListUrl() {
        return module.optString("appsListUrl");
    }
}
