/*
 * Builds a row of equal-width text tabs in a given container and recolours them when the selection
 * changes, using colours read once from the settings object. Call setTabContainer first, since it
 * recreates the tabs and drops any click listeners set earlier; setSelection and setClickListeners
 * then address tabs by their position in the titles list.
 */
package com.brimemex.behavior.appbehavior;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A row of tabs, one per title, in the colours of its settings; remembers the selected one.
 */
public class TabBehavior {

    private final int selectedColor;
    private final int unselectedColor;
    private final int selectedTextColor;
    private final int textColor;
    private final ArrayList<TextView> tabs = new ArrayList<>();
    private int selection;

    public TabBehavior(JSONObject object) {
        selectedColor = Behavior.getColor(object, "selectedColor", "#1565C0");
        unselectedColor = Behavior.getColor(object, "unselectedColor", "#E3EAF2");
        selectedTextColor = Behavior.getColor(object, "selectedTextColor", "#FFFFFF");
        textColor = Behavior.getColor(object, "textColor", "#1565C0");
    }

    public void setTabContainer(LinearLayout container, ArrayList<String> titles) {
        // Clearing both the container and the list keeps each tab index equal to its title
        // position when the row is rebuilt.
        container.removeAllViews();
        tabs.clear();
        for (String title : titles) {
            TextView tab = new TextView(container.getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            // Width 0 with weight 1 shares the row equally among the tabs; the padding is in
            // pixels.
            container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
    }

    public void setSelection(AppCompatActivity activity, int index) {
        // The index is stored even when no tab has it. With three tabs, setSelection(1) colours
        // tab 1 as selected and tabs 0 and 2 as unselected, while an index of 3 leaves all three
        // unselected.
        selection = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setBackgroundColor(i == index ? selectedColor : unselectedColor);
            tabs.get(i).setTextColor(i == index ? selectedTextColor : textColor);
        }
    }

    public void setClickListeners(int index, View.OnClickListener listener) {
        if (index < tabs.size()) {
            tabs.get(index).setOnClickListener(listener);
        }
    }

    public int getSelection() {
        return selection;
    }
}
