package com.tormelin.common;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of an activity's screen, read when the helper is made.
 */
public final class ScreenHelper {

    private final int width;
    private final int height;

    private ScreenHelper(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ScreenHelper create(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new ScreenHelper(metrics.widthPixels, metrics.heightPixels);
    }
}
