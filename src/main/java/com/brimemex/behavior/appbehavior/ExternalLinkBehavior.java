/*
 * Supplies the confirmation text and button labels shown before an external link opens, from the
 * "ExternalLink" settings module captured on the first getInstance call until reset.
 */
package com.brimemex.behavior.appbehavior;

import org.json.JSONObject;

/**
 * The "ExternalLink" settings: the question asked before a link leaves the app, and its buttons.
 */
public class ExternalLinkBehavior extends Behavior {

    private static ExternalLinkBehavior instance;
    private final JSONObject module;

    private ExternalLinkBehavior() {
        module = getModuleObject("ExternalLink");
    }

    public static ExternalLinkBehavior getInstance() {
        if (instance == null) {
            instance = new ExternalLinkBehavior();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Each text is looked up on every call and falls back to its English default when the key is
     * absent.
     */
    public String getMessage() {
        return module.optString("message", "This link opens outside the app. Continue?");
    }

    public String getPositiveButtonText() {
        return module.optString("positiveButtonText", "Open");
    }

    public String getNegativeButtonText() {
        return module.optString("negativeButtonText", "Cancel");
    }
}
