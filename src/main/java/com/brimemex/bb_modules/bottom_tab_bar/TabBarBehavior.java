/*
 * Holds the "TabBar" settings as a lazily built singleton. The first getInstance call reads the
 * module, and reset drops the instance so the next call reads it again. The Context argument is
 * not used.
 */
package com.brimemex.bb_modules.bottom_tab_bar;

import android.content.Context;

import com.brimemex.behavior.appbehavior.Behavior;

/**
 * The "TabBar" settings: whether the unread news count is shown on the bottom tab bar.
 */
public class TabBarBehavior extends Behavior {

    private static TabBarBehavior instance;
    private final boolean newsCounterInInfoview;

    private TabBarBehavior() {
        // optBoolean gives false when the key is absent.
        newsCounterInInfoview = getModuleObject("TabBar").optBoolean("newsCounterInInfoview");
    }

    public static TabBarBehavior getInstance(Context context) {
        if (instance == null) {
            instance = new TabBarBehavior();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isNewsCounterInInfoview() {
        return newsCounterInInfoview;
    }
}
