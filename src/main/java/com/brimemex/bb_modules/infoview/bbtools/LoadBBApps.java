/*
 * Runs as an AsyncTask. doInBackground fetches the list's JSON over HTTP and keeps its "groups"
 * array. onPostExecute flattens that array into parallel arrays indexed [group][app] and hands
 * them to the GetDataInterface. The expanded group indexes are shared state: the constructor seeds
 * them, setExpandedItem may replace them before the task runs, and onPostExecute trims them to the
 * groups that arrived. getExpandedItem is therefore only final once the data has been delivered.
 */
package com.brimemex.bb_modules.infoview.bbtools;

import android.app.Activity;
import android.os.AsyncTask;

import com.brimemex.bb_modules.newstool.NewsToolFragment;
import com.brimemex.supporting_modules.utils.io.LogCatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads the BB apps list ({"groups": [{"name", "apps": [{"name", "link", "news"}]}]}) from the URL
 * of the settings and hands it to the GetDataInterface; an unreachable list gives no groups, and none
 * expanded.
 */
public class LoadBBApps extends AsyncTask<Void, Void, JSONArray> {

    private final GetDataInterface getDataInterface;
    private final String url;
    /**
     * Indexes of the groups shown open; onPostExecute prunes them after the list loads.
     */
    private ArrayList<Integer> expandedItem = new ArrayList<>();

    /**
     * expandedGroup is the group shown open unless setExpandedItem gives others.
     */
    public LoadBBApps(GetDataInterface getDataInterface, Activity activity, int expandedGroup) {
        this.getDataInterface = getDataInterface;
        // The URL is read once here, on the caller's thread, not in doInBackground.
        url = BBAppsBehaviour.getInstance(activity).getAppsListUrl();
        expandedItem.add(expandedGroup);
    }

    public void setExpandedItem(ArrayList<Integer> expandedItem) {
        // A null argument keeps the current list, so the group given to the constructor stays
        // open.
        if (expandedItem != null)
            this.expandedItem = expandedItem;
    }

    public ArrayList<Integer> getExpandedItem() {
        return expandedItem;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading may each wait up to ten seconds. A timeout is an IOException,
            // so it lands in the catch below, just as a missing "groups" key does through
            // JSONException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return new JSONObject(NewsToolFragment.convertStreamToString(connection.getInputStream())).getJSONArray("groups");
        } catch (IOException | JSONException e) {
            LogCatManager.printLog(e);
            // An empty array makes onPostExecute deliver zero groups.
            return new JSONArray();
        }
    }

    @Override
    protected void onPostExecute(JSONArray groupArray) {
        String[] groups = new String[groupArray.length()];
        String[][] child = new String[groups.length][], childLink = new String[groups.length][], childExtras = new String[groups.length][];
        for (int i = 0; i < groups.length; i++) {
            JSONObject group = groupArray.optJSONObject(i);
            JSONArray apps = group.optJSONArray("apps");
            // A group without an "apps" array gets empty app arrays rather than null ones.
            int count = apps == null ? 0 : apps.length();
            groups[i] = group.optString("name");
            child[i] = new String[count];
            childLink[i] = new String[count];
            childExtras[i] = new String[count];
            for (int j = 0; j < count; j++) {
                JSONObject app = apps.optJSONObject(j);
                childLink[i][j] = app.optString("link");
                // Name and link are joined with "#", so name "Notes" and link "a.b.notes" give
                // "Notes#a.b.notes". An app with neither key gives "#", because optString returns
                // "" for missing keys.
                child[i][j] = app.optString("name") + "#" + childLink[i][j];
                childExtras[i][j] = app.optString("news");
            }
        }
        // a failed or short load holds no expanded group past its end
        for (int i = expandedItem.size() - 1; i >= 0; i--) {
            if (expandedItem.get(i) >= groups.length) {
                expandedItem.remove(i);
            }
        }
        // onPostExecute runs on the main thread, so the receiver is called there.
        getDataInterface.setBBToolData(child, childLink, groups, childExtras);
    }
}
