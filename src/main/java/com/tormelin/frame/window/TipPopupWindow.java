/*
 * Shows a PopupWindow whose content is a TextView with white text and equal padding. The text's
 * background is one GradientDrawable, which setBgColor and setCornerRadius change in place.
 */
package com.tormelin.frame.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A tip (a text on a rounded box) shown below a view; a touch outside closes it. */
public class TipPopupWindow extends PopupWindow {
    private final TextView text;
    private final GradientDrawable background = new GradientDrawable();

    public TipPopupWindow(Activity activity, String tip, boolean outsideTouchable) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text = (TextView) getContentView();
        text.setText(tip);
        text.setTextColor(Color.WHITE);
        // Turns 10dp into pixels. At a density of 2.0 this is 20px on each side.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackground(background);
        setOutsideTouchable(outsideTouchable);
        // Focusable follows outsideTouchable, so a touch outside closes the tip only when that
        // flag is true.
        setFocusable(outsideTouchable);
    }

    /** Opacity (0-255) of the window's own background around the box. */
    public void setAlpha(int alpha) {
        // Each call installs a new window background, and only that background's alpha is set. The
        // text box keeps its own opacity.
        setBackgroundDrawable(new GradientDrawable());
        getBackground().setAlpha(alpha);
    }

    public void setBgColor(int color) {
        background.setColor(color);
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void showBelow(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }
}
