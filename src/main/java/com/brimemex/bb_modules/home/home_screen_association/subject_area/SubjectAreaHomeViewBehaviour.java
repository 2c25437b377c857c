/*
 * Holds the "SubjectAreaHome" settings as a lazily built singleton. The flag is read once, when
 * getInstance is first called, and reset makes the next call read it again.
 */
package com.brimemex.bb_modules.home.home_screen_association.subject_area;

import android.app.Activity;

import com.brimemex.behavior.appbehavior.Behavior;

/**
 * The "SubjectAreaHome" settings: whether guidelines are grouped by subject area ("saViewEnable").
 */
public class SubjectAreaHomeViewBehaviour extends Behavior {

    private static SubjectAreaHomeViewBehaviour instance;
    private final boolean saViewEnable;

    private SubjectAreaHomeViewBehaviour() {
        // optBoolean gives false when the key is missing.
        saViewEnable = getModuleObject("SubjectAreaHome").optBoolean("saViewEnable");
    }

    /**
     * The Activity argument is not used.
     */
    public static SubjectAreaHomeViewBehaviour getInstance(Activity activity) {
        if (instance == null) {
            instance = new SubjectAreaHomeViewBehaviour();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isSAViewEnable() {
        return saViewEnable;
    }
}
