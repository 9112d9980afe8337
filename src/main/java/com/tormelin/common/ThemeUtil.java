package com.tormelin.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Switches a view tree between day and night looks. Layouts give their night variants under the
 * activated state (state_activated in selectors and colour lists), so applying a theme sets every
 * view in the tree activated for night and not activated for day.
 * Integer forms take 1 for day and 0 for night; boolean forms take the day flag, except
 * applyNightMode and applyViewTheme, which take the night flag.
 */
public class ThemeUtil {

    public static void applyDayNight(View view, boolean day) {
        apply(view, !day);
    }

    public static void applyTheme(View view, boolean day) {
        apply(view, !day);
    }

    public static void applyTheme(View view, int day) {
        apply(view, day == 0);
    }

    public static void applyDayMode(View view, boolean day) {
        apply(view, !day);
    }

    public static void applyDayMode(View view, int day) {
        apply(view, day == 0);
    }

    /** Boolean form takes the night flag itself. */
    public static void applyNightMode(View view, boolean night) {
        apply(view, night);
    }

    public static void applyNightMode(View view, int day) {
        apply(view, day == 0);
    }

    public static void applyViewTheme(View view, boolean night) {
        apply(view, night);
    }

    public static void setViewVisibility(View view, int day) {
        apply(view, day == 0);
    }

    private static void apply(View view, boolean night) {
        if (view == null) {
            return;
        }
        view.setActivated(night);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), night);
            }
        }
    }
}
