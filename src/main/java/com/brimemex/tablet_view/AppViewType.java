package com.brimemex.tablet_view;

import android.app.Activity;

import com.brimemex.behavior.appbehavior.Behavior;

/**
 * Whether the app runs in its tablet view: the "AppViewType" setting "tabletView" is on and the
 * screen is at least 600dp wide on its shorter side.
 */
public class AppViewType extends Behavior {

    /**
     * There is one value per process, fixed on first use. A changed setting or screen is only seen
     * after reset().
     */
    private static AppViewType instance;
    private final boolean tabletModeActivated;

    private AppViewType(Activity activity) {
        // Both conditions must hold. For example, the setting on with a 400dp-wide screen gives
        // false. A missing "tabletView" key also reads as false.
        tabletModeActivated = getModuleObject("AppViewType").optBoolean("tabletView")
                && activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static AppViewType getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppViewType(activity);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isTabletModeActivated() {
        return tabletModeActivated;
    }
}
