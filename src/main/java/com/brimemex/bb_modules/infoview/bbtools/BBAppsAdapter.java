/*
 * Adapts parallel arrays to an expandable list, with one group per heading and one row per app.
 * groups and child must have the same length, and childExtras must match child entry for entry.
 * The news line of each row is hidden until setShowBBNews(true) is called.
 */
package com.brimemex.bb_modules.infoview.bbtools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * The BB apps list: a group per heading, a row per app with its name (the text before "#") and,
 * when the apps' news are shown, its news line.
 */
public class BBAppsAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final String[] groups;
    private final String[][] child;
    private final String[][] childExtras;
    /**
     * Defaults to false. Changing it does not redraw the list by itself; rows pick it up when they
     * are next drawn.
     */
    private boolean showBBNews;

    public BBAppsAdapter(Activity activity, String[] groups, String[][] child, String[][] childExtras) {
        this.activity = activity;
        this.groups = groups;
        this.child = child;
        this.childExtras = childExtras;
    }

    public void setShowBBNews(boolean showBBNews) {
        this.showBBNews = showBBNews;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws ArrayIndexOutOfBoundsException if child has fewer rows than groups has headings.
        return child[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, since only the position within the group is used. hasStableIds
        // returns false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(groups[groupPosition]);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        String text = child[groupPosition][childPosition];
        ((TextView) view.findViewById(android.R.id.text1)).setText(text.substring(0, text.lastIndexOf('#') < 0 ? text.length() : text.lastIndexOf('#')));
        TextView news = (TextView) view.findViewById(android.R.id.text2);
        news.setText(childExtras[groupPosition][childPosition]);
        // The news text is set even when hidden, so the line is ready if the flag is turned on
        // later.
        news.setVisibility(showBBNews ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
