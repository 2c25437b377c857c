package com.brimemex.behavior.appbehavior;

import android.graphics.Color;

import org.json.JSONArray;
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
        // The null check runs on each call. A reader made before the JSON is loaded keeps its
        // defaults until it is reset.
        return Constants.BehaviouralAppModuleObject == null ? new JSONObject()
                : optObject(Constants.BehaviouralAppModuleObject, moduleName);
    }

    /**
     * The object under key, or an empty one when there is none, so that its settings take their
     * defaults.
     */
    protected static JSONObject optObject(JSONObject object, String key) {
        JSONObject value = object.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    /**
     * The colour (such as "#FF0000") under key, or defaultColor when it is absent.
     */
    protected static int getColor(JSONObject object, String key, String defaultColor) {
        // The default is used only when the key is absent. A value that is not a colour makes
        // parseColor throw IllegalArgumentException.
        return Color.parseColor(object.optString(key, defaultColor));
    }

    /**
     * The colours of the array under key (a single colour string counts as an array of one), or
     * defaultColor alone when it is absent.
     */
    protected static int[] getColors(JSONObject object, String key, String defaultColor) {
        // optJSONArray is null when the key is missing or not an array, which is how a single
        // string reaches getColor.
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            return new int[]{getColor(object, key, defaultColor)};
        }
        // An empty array gives an empty result, not the default.
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(array.optString(i, defaultColor));
        }
        return colors;
    }
}
