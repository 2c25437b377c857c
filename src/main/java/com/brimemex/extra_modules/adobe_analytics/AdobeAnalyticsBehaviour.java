/*
 * Reads the analytics switch and a map from view id to logging names out of the "AdobeAnalytics"
 * settings module, once on the first getInstance call until reset.
 */
package com.brimemex.extra_modules.adobe_analytics;

import com.brimemex.behavior.appbehavior.Behavior;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The "AdobeAnalytics" settings: whether tracking is on and, per view id, the names it is logged
 * under ("logItems": {"13": {"viewName", "eventName", "categoryName"}}).
 */
public class AdobeAnalyticsBehaviour extends Behavior {

    private static AdobeAnalyticsBehaviour instance;
    private final boolean enabled;
    /**
     * Keyed by the view id string exactly as written in the settings, such as "13". The map itself
     * is handed to callers, so any change they make to it is shared.
     */
    private final HashMap<String, AdobeLogDataItem> eventAndViewObjectPairList = new HashMap<>();

    private AdobeAnalyticsBehaviour() {
        JSONObject module = getModuleObject("AdobeAnalytics");
        // Tracking is off when this key, or the whole module, is absent.
        enabled = module.optBoolean("enabled");
        JSONObject items = module.optJSONObject("logItems");
        if (items != null) {
            for (Iterator<String> keys = items.keys(); keys.hasNext(); ) {
                String viewId = keys.next();
                JSONObject item = items.optJSONObject(viewId);
                // Missing names become empty strings. For example, {"13": {"viewName": "Home"}}
                // maps "13" to view "Home" with empty event and category names.
                eventAndViewObjectPairList.put(viewId, new AdobeLogDataItem(item.optString("viewName"),
                        item.optString("eventName"), item.optString("categoryName")));
            }
        }
    }

    public static AdobeAnalyticsBehaviour getInstance() {
        if (instance == null) {
            instance = new AdobeAnalyticsBehaviour();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public HashMap<String, AdobeLogDataItem> getEventAndViewObjectPairList() {
        return eventAndViewObjectPairList;
    }
}
