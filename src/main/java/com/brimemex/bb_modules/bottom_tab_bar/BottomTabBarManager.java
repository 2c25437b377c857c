package com.brimemex.bb_modules.bottom_tab_bar;

import android.widget.TextView;

/**
 * The bottom tab bar, which this program does not show: its news badge stays null, and the news
 * tool updates it only when there is one.
 */
public class BottomTabBarManager {

    public static TextView newscountText;
}
