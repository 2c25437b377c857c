package com.brimemex.bb_modules.infoview.extra;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The info screen's view of the network.
 */
public class WebManager {

    private final AppCompatActivity activity;

    public WebManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean isConnected() {
        return new com.brimemex.supporting_modules.utils.network.NetworkManager(activity).isConnectedToInternet();
    }
}
