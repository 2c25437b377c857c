package com.brimemex.behavior.appbehavior;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.brimemex.bb_modules.newstool.NewsToolProfile;
import com.brimemex.supporting_modules.dataholders.BitmapsHolder;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide values and the paths of the content folder, which lives under the app's files dir.
 */
public class Constants {

    /** The behaviour settings (json/appBehaviour.json), loaded at start by MainActivity. */
    public static JSONObject BehaviouralAppModuleObject;

    public static final String RESOURCES_FOLDER = "resources";
    /** Tiles on one page of a guideline's landing page. */
    public static int itemsinSGLPage = 9;
    /**
     * AppInfoManager reads this on every call.
     */
    public static String LANGUAGE_NAME = "EN";
    /** False once the first news dialog has been shown. */
    public static boolean appFirstDialogStatus = true;
    public static final String INFO_NEWSTOOL_CONTENT_SCREEN = "NewsTool_Content";
    /** The news lists the news tool loaded last, kept for its next start. */
    private static ArrayList<NewsToolProfile> allBBNewsnodes;
    private static ArrayList<NewsToolProfile> allClientNewsNodes;

    public static String getResoursePath(Context context) {
        // Every other content path starts here, so renaming RESOURCES_FOLDER moves all content.
        return context.getFilesDir() + File.separator + RESOURCES_FOLDER;
    }

    public static String getJsonFilesPath(Context context) {
        return getResoursePath(context) + File.separator + "json";
    }

    public static String getCommonImagesPath(Context context) {
        return getResoursePath(context) + File.separator + "images" + File.separator + "common";
    }

    public static String getGLLandingViewBgImagesPath(Context context) {
        return getResoursePath(context) + File.separator + "images" + File.separator + "landing";
    }

    public static String getInfoScreenImagesPath(Context context) {
        return getResoursePath(context) + File.separator + "images" + File.separator + "infoview";
    }

    public static String getNewsToolViewImagesPath(Context context) {
        return getResoursePath(context) + File.separator + "images" + File.separator + "newstool";
    }

    public static String getNewsJsonFilePath(Context context) {
        return getResoursePath(context) + File.separator + "news";
    }

    /**
     * The image folder for the screen's density: mdpi, hdpi, xhdpi or xxhdpi.
     */
    public static String getDensityFolderName(Context context) {
        // The thresholds are 160, 240 and 320 dpi. 213 dpi gives "hdpi", and 480 or 640 dpi both
        // give "xxhdpi".
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        }
        return "xxhdpi";
    }

    public static BitmapsHolder getBitmapsHolder(Activity activity) {
        return BitmapsHolder.findOrCreateBitmapHolder(activity);
    }

    /**
     * Whether value can be logged as an analytics parameter: not empty and at most 100 characters.
     */
    public static boolean isValidLogName(String value) {
        // 100 characters pass, 101 fail, and null or "" fail.
        return value != null && !value.isEmpty() && value.length() <= 100;
    }

    public static ArrayList<NewsToolProfile> getAllBBNewsnodes() {
        // Null until set. This is the stored list, not a copy.
        return allBBNewsnodes;
    }

    public static void setAllBBNewsnodes(ArrayList<NewsToolProfile> nodes) {
        allBBNewsnodes = nodes;
    }

    public static ArrayList<NewsToolProfile> getAllClientNewsNodes() {
        return allClientNewsNodes;
    }

    public static void setAllClientNewsNodes(ArrayList<NewsToolProfile> nodes) {
        allClientNewsNodes = nodes;
    }
}
