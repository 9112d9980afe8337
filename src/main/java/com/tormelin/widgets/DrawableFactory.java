package com.tormelin.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables built in code: selected-state pairs, rounded fills and gradients.
 */
public final class DrawableFactory {

    private DrawableFactory() {
    }

    /** Shows selected when the view is selected, normal otherwise. */
    public static StateListDrawable createSelector(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(Context context, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A rounded gradient of the colours; centerX and centerY place the gradient's centre (0 to 1),
     * strokeColor and strokeWidth draw its border (0 for none).
     */
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation,
                                                          float centerX, float centerY, int strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setGradientCenter(centerX, centerY);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
