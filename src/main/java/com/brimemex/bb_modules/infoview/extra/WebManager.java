package com.brimemex.bb_modules.infoview.extra;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The info screen's view of the network.
 */
public class WebManager extends NetworkManager {

    /**
     * Adds nothing to NetworkManager; the constructor only takes an AppCompatActivity.
     */
    public WebManager(AppCompatActivity activity) {
        super(activity);
    }
}
