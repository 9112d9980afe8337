package com.tormelin.util;

import com.tormelin.zone.ShowInfoBrowserActivity;

import display.DensityUtil;

/**
 * Click throttling and the screen that opens a tapped link.
 */
public final class ClickUtil {

    private ClickUtil() {
    }

    /**
     * False when the same key (usually a view's hashCode or id) was clicked less than
     * intervalMillis ago; true otherwise, and the click is remembered.
     */
    public static boolean isValidClick(int key, long intervalMillis) {
        return DensityUtil.canClick(key, intervalMillis);
    }

    /** Same as {@link #isValidClick(int, long)}. */
    public static boolean canClick(int key, long intervalMillis) {
        return isValidClick(key, intervalMillis);
    }

    /** Same as {@link #isValidClick(int, long)}. */
    public static boolean isClickAllowed(int key, long intervalMillis) {
        return isValidClick(key, intervalMillis);
    }

    /**
     * The activity that opens url when it is passed as the "code_visit_url" extra: the in-app
     * browser, which runs ndaction urls through their action handlers and loads web pages.
     */
    public static Class<?> getClassForUrl(String url) {
        return ShowInfoBrowserActivity.class;
    }
}
