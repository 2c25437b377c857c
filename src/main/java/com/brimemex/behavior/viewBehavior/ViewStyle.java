/*
 * Reads style values once from a settings object and later paints them onto any view. Only text
 * views receive the text colour, size and bold.
 */
package com.brimemex.behavior.viewBehavior;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * How a view is drawn: text colour, text size (sp), bold, background colour. An unset value
 * leaves the view's own.
 */
public class ViewStyle {

    /**
     * A null colour or a text size of 0 means unset, so apply skips it.
     */
    private Integer textColor;
    private float textSize;
    private boolean bold;
    private Integer backgroundColor;

    public ViewStyle(JSONObject object) {
        // A colour key that is present but holds an invalid colour string makes Color.parseColor
        // throw, which fails the whole construction.
        textColor = object.has("textColor") ? Color.parseColor(object.optString("textColor")) : null;
        textSize = (float) object.optDouble("textSize", 0);
        bold = object.optBoolean("bold");
        backgroundColor = object.has("backgroundColor") ? Color.parseColor(object.optString("backgroundColor")) : null;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void apply(View view) {
        if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
            // Sizes are in sp: "textSize": 14 gives 14sp, while 0, a negative value or an absent
            // value keeps the view's own size.
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            if (bold) {
                // Keeps the current font family and only adds bold; a false flag never removes
                // bold that is already set.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }
        }
    }
}
