package com.brimemex.bb_modules.infoview.esc_calendar.view;

/**
 * The congress calendar screen, which this program does not have; its flag tells the info tiles
 * whether it is loaded (never here), in which case the news tile shows no badge.
 */
public class ESCCalendarFragment {

    /**
     * Defaults to false; nothing in this class sets it.
     */
    public static boolean isESCCalendarLoaded;
}
