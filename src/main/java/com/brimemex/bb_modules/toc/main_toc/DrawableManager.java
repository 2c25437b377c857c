/*
 * Builds the file paths of home-screen icons inside the content folder under the app's files dir.
 * Each of the four public methods fixes one kind folder (guideline, tool, extra or pdf) and passes
 * the density folder and icon name to one shared path builder, so every icon follows one layout.
 */
package com.brimemex.bb_modules.toc.main_toc;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.behavior.appbehavior.Constants;

import java.io.File;

/**
 * The paths of the home-screen icons in the content folder:
 * images/home/KIND/DENSITY/ICON.png, KIND being guideline, tool, extra or pdf.
 */
public class DrawableManager {

    public static String getGuidelineDrawableBitmapPath(AppCompatActivity activity, int type, String guidelineID,
            String iconName, String densityFolder, MainActivity mainActivity) {
        return getIconPath(activity, "guideline", densityFolder, iconName);
    }

    public static String getToolDrawableBitmapPath(AppCompatActivity activity, int type, String guidelineID,
            String iconName, String densityFolder, MainActivity mainActivity) {
        return getIconPath(activity, "tool", densityFolder, iconName);
    }

    public static String getExtraFolderDrawableBitmapPath(AppCompatActivity activity, int type, String guidelineID,
            String iconName, String densityFolder, MainActivity mainActivity) {
        return getIconPath(activity, "extra", densityFolder, iconName);
    }

    public static String getPdfFolderDrawableBitmapPath(AppCompatActivity activity, int type, String guidelineID,
            String iconName, String densityFolder, MainActivity mainActivity) {
        return getIconPath(activity, "pdf", densityFolder, iconName);
    }

    /**
     * Joins the content root from Constants.getResoursePath with
     * images/home/kind/densityFolder/iconName.png. For example, kind "tool", densityFolder "xhdpi"
     * and iconName "calc" give <filesDir>/resources/images/home/tool/xhdpi/calc.png. The file's
     * existence is not checked, and iconName must come without an extension because ".png" is
     * appended.
     */
    private static String getIconPath(AppCompatActivity activity, String kind, String densityFolder, String iconName) {
        return Constants.getResoursePath(activity) + File.separator + "images" + File.separator + "home" + File.separator
                + kind + File.separator + densityFolder + File.separator + iconName + ".png";
    }
}
