/*
 * Reads the "InfoView" module once into a lazily built singleton. It holds the news-badge flag and
 * one InfoViewProfile per entry of "infoViewItems", in array order. reset drops the instance, so
 * the next getInstance reads the settings again.
 */
package com.brimemex.bb_modules.infoview.infoviewscreen;

import android.content.Context;

import com.brimemex.behavior.appbehavior.Behavior;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "InfoView" settings of the info screen: its tiles ("infoViewItems") and whether the news
 * tile shows the unread news count.
 */
public class InfoViewBehaviour extends Behavior {

    private static InfoViewBehaviour instance;
    private final boolean showNewsCountOnIcon;
    private final ArrayList<InfoViewProfile> infoViewProfiles = new ArrayList<>();

    private InfoViewBehaviour() {
        JSONObject module = getModuleObject("InfoView");
        showNewsCountOnIcon = module.optBoolean("showNewsCountOnIcon");
        JSONArray items = module.optJSONArray("infoViewItems");
        // A missing array leaves the list empty; the null check in the loop condition ends the
        // loop at once.
        for (int i = 0; items != null && i < items.length(); i++) {
            infoViewProfiles.add(new InfoViewProfile(items.optJSONObject(i)));
        }
    }

    public static InfoViewBehaviour getInstance(Context context) {
        if (instance == null) {
            // The context is not passed on; the instance is built from the module settings alone.
            instance = new InfoViewBehaviour();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isShowNewsCountOnIcon() {
        return showNewsCountOnIcon;
    }

    public ArrayList<InfoViewProfile> getInfoViewProfiles() {
        return infoViewProfiles;
    }
}
