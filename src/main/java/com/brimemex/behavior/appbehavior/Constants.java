package com.brimemex.behavior.appbehavior;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;

/**
 * App-wide values and the paths of the content folder, which lives under the app's files dir.
 */
public class Constants {

    /** The behaviour settings (json/appBehaviour.json), loaded at start by MainActivity. */
    public static JSONObject BehaviouralAppModuleObject;

    public static final String RESOURCES_FOLDER = "resources";

    public static String getResoursePath(Context context) {
        return context.getFilesDir() + File.separator + RESOURCES_FOLDER;
    }

    public static String getJsonFilesPath(Context context) {
        return getResoursePath(context) + File.separator + "json";
    }
}
