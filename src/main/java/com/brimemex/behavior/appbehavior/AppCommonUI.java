/*
 * Keeps one lazily built copy of the screens' shared colours and design flag, read from the
 * "AppCommonUI" module of the behaviour settings. The values are parsed once, on the first
 * getInstance call, and kept until reset is called, so settings loaded or changed later show up
 * only after a reset.
 */
package com.brimemex.behavior.appbehavior;

import android.content.Context;

import org.json.JSONObject;

/**
 * The look shared by all screens, read from the "AppCommonUI" settings.
 */
public class AppCommonUI extends Behavior {

    private static AppCommonUI instance;
    private final DesignInformation designInformation;

    private AppCommonUI() {
        // Runs once per instance; if the behaviour settings are not loaded yet, getModuleObject
        // yields an empty object and every colour takes its default.
        designInformation = new DesignInformation(getModuleObject("AppCommonUI"));
    }

    public static AppCommonUI getInstance(Context context) {
        if (instance == null) {
            instance = new AppCommonUI();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public DesignInformation getDesignInformation() {
        return designInformation;
    }

    /**
     * Colours of backgrounds, bars and page indicators.
     */
    public static class DesignInformation {
        private final int[] backgroundColor;
        private final int[] subHeaderBarColor;
        private final int pageIndicatorActiveColor;
        private final int pageIndicatorPassiveColor;
        private final boolean newInhouseDesign;

        /**
         * Background and sub-header colours are arrays, so either a list of colours or a single
         * colour string works, the latter becoming an array of one. A colour string that cannot be
         * parsed makes Color.parseColor throw; newInhouseDesign is false when absent.
         */
        DesignInformation(JSONObject object) {
            backgroundColor = getColors(object, "backgroundColor", "#FFFFFF");
            subHeaderBarColor = getColors(object, "subHeaderBarColor", "#E0E0E0");
            pageIndicatorActiveColor = getColor(object, "pageIndicatorActiveColor", "#1565C0");
            pageIndicatorPassiveColor = getColor(object, "pageIndicatorPassiveColor", "#BDBDBD");
            newInhouseDesign = object.optBoolean("newInhouseDesign");
        }

        public int[] getBackgroundColor() {
            return backgroundColor;
        }

        public int[] getSubHeaderBarColor() {
            return subHeaderBarColor;
        }

        public int getPageIndicatorActiveColor() {
            return pageIndicatorActiveColor;
        }

        public int getPageIndicatorPassiveColor() {
            return pageIndicatorPassiveColor;
        }

        public boolean isNewInhouseDesign() {
            return newInhouseDesign;
        }
    }
}
