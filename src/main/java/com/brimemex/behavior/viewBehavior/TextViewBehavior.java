package com.brimemex.behavior.viewBehavior;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

/**
 * The settings of a text view or label.
 */
public class TextViewBehavior extends ViewBehavior {

    public TextViewBehavior(Context context, JSONObject object) {
        super(context, object);
    }

    /**
     * Replaces the text (such as a selected tab's title) and returns this behaviour to apply it.
     */
    public TextViewBehavior setText(String text) {
        // The new text shows only when apply runs.
        setTextValue(text);
        return this;
    }

    /**
     * The background colour as "#AARRGGBB" (transparent when none is set).
     */
    public String getBgColorBackground() {
        Integer color = getStyle().getBackgroundColor();
        // %08X keeps the leading zeros and the alpha, so opaque red gives "#FFFF0000" and none
        // gives "#00000000".
        return String.format("#%08X", color == null ? Color.TRANSPARENT : color);
    }
}
