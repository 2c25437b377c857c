package com.brimemex.supporting_modules.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.LandingPageBehavior;
import com.brimemex.bb_modules.newstool.NewsToolBehaviour;

/**
 * The navigation bar at the top of a screen: a title and, on the right, the buttons of the screen
 * (a "Read all" button, hidden until the screen shows it). Built into the screen's bar container.
 */
public class NavigationBarFragment {

    private final String title;
    private final RightButtonsFragment rightButtonsFragment = new RightButtonsFragment();
    private TextView titleView;

    private NavigationBarFragment(String title) {
        this.title = title;
    }

    public NavigationBarFragment(LandingPageBehavior behavior, String title) {
        this(title);
    }

    /**
     * The cast is needed because a bare null would fit both single-argument constructors. This bar
     * has no title until one is set through getTitleView().
     */
    public NavigationBarFragment(NewsToolBehaviour newsToolBehaviour) {
        this((String) null);
    }

    /**
     * Fills the container with the id containerId in view with the title and the right buttons.
     */
    public View onCreateView(Activity activity, View view, int containerId) {
        // containerId must name a ViewGroup inside view. An unknown id gives null here and a
        // NullPointerException at addView.
        ViewGroup container = (ViewGroup) view.findViewById(containerId);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // A new title view is made on each build. getTitleView() returns null before the first
        // build.
        titleView = new TextView(activity);
        titleView.setTextSize(18);
        titleView.setPadding(24, 12, 24, 12);
        if (title != null) {
            titleView.setText(title);
        }
        // Width 0 with weight 1 lets the title take all space the buttons leave, which keeps the
        // buttons at the right edge.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Building again replaces the button that the right-buttons object points to.
        bar.addView(rightButtonsFragment.onCreateView(activity));
        container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RightButtonsFragment getRightButtonsFragment() {
        return rightButtonsFragment;
    }

    /**
     * The buttons on the right of the bar; the "Read all" button exists once the bar is built.
     */
    public static class RightButtonsFragment {

        private View.OnClickListener readAllClickListener;
        private Button readAllButton;

        /**
         * The listener is kept so a button built later gets it, and handed on at once if the
         * button already exists. Either order of calls works.
         */
        public void setReadAllClickListener(View.OnClickListener listener) {
            readAllClickListener = listener;
            if (readAllButton != null) {
                readAllButton.setOnClickListener(listener);
            }
        }

        /**
         * Null until the bar has been built.
         */
        public View getReadAllButtonView() {
            return readAllButton;
        }

        View onCreateView(Activity activity) {
            readAllButton = new Button(activity);
            readAllButton.setText("Read all");
            // The button stays hidden and takes no space until the screen shows it.
            readAllButton.setVisibility(View.GONE);
            readAllButton.setOnClickListener(readAllClickListener);
            return readAllButton;
        }
    }
}
