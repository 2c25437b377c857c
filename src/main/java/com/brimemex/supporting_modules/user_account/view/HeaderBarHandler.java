/*
 * Builds a screen's header bar: the container is painted with the first colour of the behaviour's
 * background array, and a centred title view with 24px top and bottom padding, styled by the given
 * text behaviour, is added at full width and wrapped height.
 */
package com.brimemex.supporting_modules.user_account.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimemex.behavior.viewBehavior.TextViewBehavior;
import com.brimemex.supporting_modules.user_account.UserProfileViewerBehavior;

/**
 * Builds the header bar of a user-account screen: its title on a bar in the screen's first
 * background colour.
 */
public class HeaderBarHandler
{
    private final Activity activity;
    private final UserProfileViewerBehavior behavior;

    public HeaderBarHandler(Activity activity, UserProfileViewerBehavior behavior)
    {
        this.activity = activity;
        this.behavior = behavior;
    }

    public void generateViews(ViewGroup container, TextViewBehavior title)
    {
        // Only index 0 of the colour array is read, so the behaviour must supply at least one
        // colour or this line throws.
        container.setBackgroundColor(behavior.getBackgroundColor()[0]);
        TextView titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        title.apply(activity, titleView);
        container.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
