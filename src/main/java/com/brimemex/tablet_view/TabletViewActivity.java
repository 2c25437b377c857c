package com.brimemex.tablet_view;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;

/**
 * The host in tablet view; it keeps its own time of the last news fetch.
 */
public class TabletViewActivity extends MainActivity {

    /**
     * Static, so there is one value for the whole process, kept apart from the host's own fetch
     * time.
     */
    public static long newsFetchTimeStampTablet;
}
