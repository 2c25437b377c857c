/*
 * Builds a lazily created singleton list of CrossAppItemProfile entries from the
 * "jumpingAppDetails" array under "InfoView" in Constants.BehaviouralAppModuleObject, storing only
 * each entry's packageName. The list is parsed once when getInstance first runs. reset drops the
 * instance so the next getInstance parses the configuration again.
 */
package com.brimemex.bb_modules.infoview.jumping;

import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.behavior.appbehavior.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossAppBehaviour extends Behavior {

    private static final String INFO_VIEW_OBJECT = "InfoView";
    private static final String OBJ_CROSS_APP="jumpingAppDetails";
    private static final String PACKAGE_NAME="packageName";
    private static CrossAppBehaviour instance;
    private ArrayList<CrossAppItemProfile> crossAppItemlist;
    /**
     * If "InfoView" or its array is missing, the JSONException is thrown before the list is
     * created, so crossAppItemlist stays null; an entry without packageName stops the loop and
     * keeps the items added before it.
     */
    private CrossAppBehaviour() {
        JSONObject jsonObjectMain = Constants.BehaviouralAppModuleObject;
        try {
            JSONObject jsonObject = jsonObjectMain.getJSONObject(INFO_VIEW_OBJECT);
            JSONArray jsonArray = jsonObject.getJSONArray(OBJ_CROSS_APP);
            int size = jsonArray.length();
            crossAppItemlist = new ArrayList<CrossAppItemProfile>();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CrossAppItemProfile item=new CrossAppItemProfile();
                item.setPackageName(object.getString(PACKAGE_NAME));
                crossAppItemlist.add(item);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Lazily creates the instance on the first call; later calls return the same parsed list until
     * reset.
     */
    public static CrossAppBehaviour getInstance() {
        if (instance == null)
            instance = new CrossAppBehaviour();

        return instance;
    }


    /**
     * Lets the next getInstance rebuild the list from the current value of
     * Constants.BehaviouralAppModuleObject.
     */
    public static void reset() {
        instance = null;
    }

    public ArrayList<CrossAppItemProfile> getCrossAppItemlist() {
        return crossAppItemlist;
    }

    /**
     * Replaces the parsed list; getCrossAppItemlist returns it until reset or a later set.
     */
    public void setCrossAppItemlist(ArrayList<CrossAppItemProfile> crossAppItemlist) {
        this.crossAppItemlist = crossAppItemlist;
    }
}
