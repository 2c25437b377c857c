package com.brimemex.bb_modules.home.home_screen_association.tools_and_extra;

import android.app.Activity;
import android.content.res.Configuration;

import com.brimemex.behavior.appbehavior.Behavior;

import org.json.JSONObject;

/**
 * The "LandingPage" settings: the background image per orientation ("bgImagePortrait",
 * "bgImageLandscape"; none by default), whether it is taken from the guideline's own folder
 * ("enableGLSpecificBgImg") and whether the search bar shows ("searchBar", default true).
 */
public class LandingPageBehavior extends Behavior {

    private static LandingPageBehavior instance;
    /**
     * Keeps the module itself, so each getter reads the JSON on every call rather than once.
     */
    private final JSONObject module;

    private LandingPageBehavior() {
        module = getModuleObject("LandingPage");
    }

    public static LandingPageBehavior getInstance(Activity activity) {
        if (instance == null) {
            instance = new LandingPageBehavior();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public String getBgImage(int orientation) {
        // Any orientation but landscape, undefined included, uses the portrait key; a missing key
        // gives an empty string.
        return module.optString(orientation == Configuration.ORIENTATION_LANDSCAPE ? "bgImageLandscape" : "bgImagePortrait");
    }

    public boolean isEnableGLSpecificBgImg() {
        return module.optBoolean("enableGLSpecificBgImg");
    }

    public boolean isSearchBar() {
        // A missing key shows the search bar.
        return module.optBoolean("searchBar", true);
    }
}
