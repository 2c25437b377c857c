package com.brimemex.extra_modules.adobe_analytics;

import android.app.Activity;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.HashMap;

/**
 * Sends the app's states (views) and events (actions) through Adobe's mobile library when the
 * settings turn tracking on.
 */
public class AdobeAnalyticsTracker {

    public AdobeAnalyticsTracker(Activity activity) {
        // The library gets its context only when tracking is on.
        if (isOn()) {
            Config.setContext(activity.getApplicationContext());
        }
    }

    public boolean isOn() {
        return AdobeAnalyticsBehaviour.getInstance().isEnabled();
    }

    public void sendAnalyticsState(String state, HashMap<String, Object> contextData) {
        // These do not check isOn(), so callers must check it first.
        Analytics.trackState(state, contextData);
    }

    public void sendAnalyticsEvent(String action, HashMap<String, Object> contextData) {
        Analytics.trackAction(action, contextData);
    }
}
