package com.brimemex.bb_modules.google_analytics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's screen and click tracking through Firebase Analytics: a shown screen is a
 * "screen_view" event with its "screen_name", a click the named event with its category and value.
 */
public class FirebaseAnalyticsTracker {

    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsTracker(AppCompatActivity activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public void catchOnLoadedViewScreen(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // These are Firebase's predefined screen-view event and parameter names; other names would
        // make this a plain custom event.
        firebaseAnalytics.logEvent("screen_view", params);
    }

    /**
     * eventName is passed on unchanged, so it has to be a valid Firebase event name.
     */
    public void catchOnClickEvent(String eventName, String value, String category) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("label", value);
        firebaseAnalytics.logEvent(eventName, params);
    }
}
