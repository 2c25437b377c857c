/*
 * Reports whether the active network, looked up through the application context's connectivity
 * service, exists and is connected. A missing service and no active network both give false.
 */
package com.brimemex.supporting_modules.utils.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class NetworkManager {

    private final Activity activity;

    public NetworkManager(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public boolean isConnectedToInternet() {
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
