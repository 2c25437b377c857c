package com.brimemex.bb_modules.bottom_tab_bar;

import android.widget.TextView;

/**
 * The bottom tab bar, which this program does not show: its news badge stays null. The news tool
 * touches it only when the TabBar setting newsCounterInInfoview is on, which the shipped settings
 * leave off.
 */
public class BottomTabBarManager {

    /**
     * Nothing here sets it, so it stays null; check before use.
     */
    public static TextView newscountText;
}
