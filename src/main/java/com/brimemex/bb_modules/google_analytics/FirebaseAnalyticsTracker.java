package com.brimemex.bb_modules.google_analytics;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's screen and click tracking. Firebase Analytics is not to be had here, so this thin
 * wrapper only logs the events it is given.
 */
public class FirebaseAnalyticsTracker {

    private static final String TAG = "FirebaseAnalytics";

    public FirebaseAnalyticsTracker(AppCompatActivity activity) {
    }

    public void catchOnLoadedViewScreen(String screenName) {
        Log.i(TAG, "screen_view " + screenName);
    }

    public void catchOnClickEvent(String eventName, String value, String category) {
        Log.i(TAG, eventName + " " + category + " " + value);
    }
}
