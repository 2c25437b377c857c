/*
 * Wraps the supporting utils' NetworkManager, building a new one from the stored activity on each
 * isConnected call.
 */
package com.brimemex.bb_modules.infoview.extra;

import android.app.Activity;

/**
 * The BB apps list's view of the network.
 */
public class NetworkManager {

    private final Activity activity;

    public NetworkManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isConnected() {
        return new com.brimemex.supporting_modules.utils.network.NetworkManager(activity).isConnectedToInternet();
    }
}
