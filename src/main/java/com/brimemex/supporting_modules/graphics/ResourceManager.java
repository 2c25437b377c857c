package com.brimemex.supporting_modules.graphics;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds the shapes the screens are drawn with and sets them on views.
 */
public class ResourceManager {

    public static void setDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Sets a gradient of the given colours (one colour gives a plain fill).
     */
    public static void setDrawable(View view, int[] colors) {
        setDrawable(view, createGradientDrawable(colors));
    }

    /**
     * A top-to-bottom gradient of the given colours.
     */
    public static GradientDrawable createGradientDrawable(int[] colors) {
        GradientDrawable drawable = new GradientDrawable();
        // One colour is set as a plain fill rather than a gradient.
        if (colors.length == 1) {
            drawable.setColor(colors[0]);
        } else {
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            drawable.setColors(colors);
        }
        return drawable;
    }

    /**
     * A rectangle with the given corner radii (top-left, top-right, bottom-right, bottom-left), filled
     * with colors, or white when colors is null.
     */
    public static GradientDrawable createSearchBarRectangleShape(int[] colors, float[] cornerRadii) {
        // A null colour list gives white.
        GradientDrawable drawable = createGradientDrawable(colors == null ? new int[]{Color.WHITE} : colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable takes an x and a y radius per corner, so each radius is written twice.
        // cornerRadii needs at least four values.
        drawable.setCornerRadii(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]});
        return drawable;
    }
}
