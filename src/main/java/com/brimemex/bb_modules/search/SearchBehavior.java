/*
 * Reads the "Search" module once into a lazily built singleton. It holds the field's
 * EditTextBehavior, the hint text (default "Search") and the hint colour, all fixed at
 * construction. reset drops the instance, so the next getInstance reads the module again.
 */
package com.brimemex.bb_modules.search;

import android.app.Activity;

import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.behavior.viewBehavior.EditTextBehavior;

import org.json.JSONObject;

/**
 * The "Search" settings: the search field ("searchEditText"), its hint ("searchBarHintText") and
 * hint colour ("searchBarHintTextColor").
 */
public class SearchBehavior extends Behavior {

    private static SearchBehavior instance;
    private final EditTextBehavior searchEditTextBehavior;
    private final String searchBarHintText;
    private final int[] searchBarHintTextColor;

    private SearchBehavior(Activity activity) {
        JSONObject module = getModuleObject("Search");
        searchEditTextBehavior = new EditTextBehavior(activity, optObject(module, "searchEditText"));
        searchBarHintText = module.optString("searchBarHintText", "Search");
        // getColors gets "#757575" as the fallback for a missing key and returns the colour as the
        // int array that Behavior defines.
        searchBarHintTextColor = getColors(module, "searchBarHintTextColor", "#757575");
    }

    public static SearchBehavior getInstance(Activity activity) {
        // The first caller's activity builds the field behaviour; later calls ignore their
        // argument until reset.
        if (instance == null) {
            instance = new SearchBehavior(activity);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public EditTextBehavior getSearchEditTextBehavior() {
        return searchEditTextBehavior;
    }

    public String getSearchBarHintText() {
        return searchBarHintText;
    }

    public int[] getSearchBarHintTextColor() {
        return searchBarHintTextColor;
    }
}
