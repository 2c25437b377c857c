/*
 * Loads the extra-links list from extraLinksTOC.json in the app's JSON folder into ExtraIconItem
 * objects and keeps it in a lazily created singleton. getInstance reads the file only on its first
 * call, using that call's context; reset drops the instance so the next getInstance reads the file
 * again; getExtraItemList hands out the stored list itself.
 */
package com.brimemex.bb_modules.home.home_screen_association.tools_and_extra;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.utils.io.JSONReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidelinesExtraIconsBehaviour extends Behavior {

    private static final String ON_CLICK = "onClick";
    private static final String VIEW_ID = "viewID";
    private static final String EXTRA_PARAMETER = "extraParameter";

    private static final String GUIDELINE_ID = "guidelineID";
    private static final String ITEM_ID = "itemID";
    private static final String ITEM_NAME = "itemName";
    private static final String POSITION_ON_HOME_SCREEN = "positionOnHomeScreen";
    private static final String IS_DOWNLOADED = "isDownloaded";
    private static final String ICON_NAME = "iconName";
    private static final String GOOGLE_ANALYTICS_NAME = "googleAnalyticsName";

    /**
     * Shared by every caller until reset clears it.
     */
    private static GuidelinesExtraIconsBehaviour instance = null;
    /**
     * Remains null when the reader returns null or fails before the list is created.
     */
    private ArrayList<ExtraIconItem> extraItemList;

    private GuidelinesExtraIconsBehaviour(Context context) {

        JSONArray extraDataArray;
        try {
            //read json array file.
            extraDataArray = JSONReader.readJsonFileToArray(Constants.getJsonFilesPath((AppCompatActivity) context) + File.separator + "extraLinksTOC.json");
            if (extraDataArray != null) {
                int arraySize = extraDataArray.length();
                extraItemList = new ArrayList<>();
                ExtraIconItem extraIconItem;
                for (int i = 0; i < arraySize; i++) {
                    JSONObject object = extraDataArray.getJSONObject(i);
                    // View ID and parameter come from the nested onClick object; every other field
                    // comes from the entry itself, with the opt defaults used for missing keys.
                    JSONObject onClick = object.optJSONObject(ON_CLICK);

                    extraIconItem = new ExtraIconItem(object.optString(GUIDELINE_ID),
                            object.optString(ITEM_ID),
                            object.optString(ITEM_NAME),
                            object.optInt(POSITION_ON_HOME_SCREEN),
                            object.optBoolean(IS_DOWNLOADED),
                            onClick.optInt(VIEW_ID),
                            onClick.optString(EXTRA_PARAMETER),
                            object.optString(ICON_NAME),
                            object.optString(GOOGLE_ANALYTICS_NAME));
                    extraItemList.add(extraIconItem);
                }
            }
        } catch (JSONException | IOException e) {

            // A parse or read failure is only printed; entries added before it stay in the list.
            e.printStackTrace();
        }
    }

    public static GuidelinesExtraIconsBehaviour getInstance(Context context) {

        // Later calls ignore their context and return the instance built first.
        if (instance == null) {
            instance = new GuidelinesExtraIconsBehaviour(context);
        }
        return instance;
    }

    public static void reset() {
        // The next getInstance rereads the file with whatever context it is given.
        instance = null;
    }

    public ArrayList<ExtraIconItem> getExtraItemList() {
        return extraItemList;
    }
}
