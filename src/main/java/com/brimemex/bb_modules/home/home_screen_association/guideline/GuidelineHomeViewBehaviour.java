/*
 * Holds the "GuidelineHome" settings as a lazily built singleton, read once on the first
 * getInstance call. reset makes the next call read the module again. The Activity argument is not
 * used.
 */
package com.brimemex.bb_modules.home.home_screen_association.guideline;

import android.app.Activity;

import com.brimemex.behavior.appbehavior.Behavior;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "GuidelineHome" settings: whether the search bar is drawn as a rounded half-width button
 * ("glMoreButtonHalfWidth") with the corner radii "moreGlBtnRadiusCorners" (top-left, top-right,
 * bottom-right, bottom-left), and whether folder items may be deleted ("iconDeleteAllowed").
 */
public class GuidelineHomeViewBehaviour extends Behavior {

    private static GuidelineHomeViewBehaviour instance;
    private final boolean glMoreButtonHalfWidth;
    /**
     * Stays all zeros when the key is missing.
     */
    private final float[] moreGlBtnRadiusCorners = new float[4];
    private final boolean iconDeleteAllowed;

    private GuidelineHomeViewBehaviour() {
        JSONObject module = getModuleObject("GuidelineHome");
        glMoreButtonHalfWidth = module.optBoolean("glMoreButtonHalfWidth");
        JSONArray corners = module.optJSONArray("moreGlBtnRadiusCorners");
        // Only the first four entries are read, and a missing or non-numeric entry becomes 0. For
        // example, [8, 8] gives {8, 8, 0, 0}, and a six-entry array loses its last two.
        for (int i = 0; corners != null && i < 4; i++) {
            moreGlBtnRadiusCorners[i] = (float) corners.optDouble(i, 0);
        }
        // Unlike the other flags, this one is true when the key is absent.
        iconDeleteAllowed = module.optBoolean("iconDeleteAllowed", true);
    }

    public static GuidelineHomeViewBehaviour getInstance(Activity activity) {
        if (instance == null) {
            instance = new GuidelineHomeViewBehaviour();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isGLMoreButtonHalfWidth() {
        return glMoreButtonHalfWidth;
    }

    /**
     * Returns the singleton's own array, so a change made by a caller is seen by every later
     * caller.
     */
    public float[] getMoreGlBtnRediousCorners() {
        return moreGlBtnRadiusCorners;
    }

    public boolean isIconDeleteAllowed() {
        return iconDeleteAllowed;
    }
}
