package com.brimemex.behavior.viewBehavior;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A view's settings: its text ("text"), whether it shows ("isVisible", default true) and its style.
 */
public class ViewBehavior {

    private String text;
    private final boolean visible;
    private ViewStyle style;

    public ViewBehavior(Context context, JSONObject object) {
        // The has check keeps text null when absent, so apply leaves the view's own text. A
        // present "" empties it.
        text = object.has("text") ? object.optString("text") : null;
        visible = object.optBoolean("isVisible", true);
        style = new ViewStyle(object);
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
    }

    public ViewStyle getStyle() {
        return style;
    }

    public void setStyle(ViewStyle style) {
        this.style = style;
    }

    /**
     * Takes over the given (common) style in place of the view's own.
     */
    public void copyStyle(ViewStyle style) {
        // The same instance is shared, not copied, so a later change to it shows in every view
        // using it.
        setStyle(style);
    }

    protected void setTextValue(String text) {
        this.text = text;
    }

    /**
     * Shows or hides the view, draws it in the style and, for a text view, sets the text if any.
     */
    public void apply(Activity activity, View view) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        // style must not be null here.
        style.apply(view);
        if (text != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
