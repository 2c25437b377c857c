package com.brimemex.behavior.appbehavior;

import org.json.JSONObject;

/**
 * Base of the settings readers: each one reads its own module object of the behaviour JSON
 * (Constants.BehaviouralAppModuleObject).
 */
public abstract class Behavior {

    /**
     * The module object named moduleName, or an empty object when the behaviour JSON is not loaded
     * or has no such module, so that every setting falls back to its default.
     */
    protected static JSONObject getModuleObject(String moduleName) {
        JSONObject module = Constants.BehaviouralAppModuleObject == null ? null
                : Constants.BehaviouralAppModuleObject.optJSONObject(moduleName);
        return module == null ? new JSONObject() : module;
    }
}
