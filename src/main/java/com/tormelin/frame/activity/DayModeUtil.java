package com.tormelin.frame.activity;

import android.content.res.Configuration;
import android.view.View;

/**
 * Tells whether a view is shown in day (not night) mode.
 */
public final class DayModeUtil {

    private DayModeUtil() {
    }

    public static boolean isDayMode(View view) {
        if (view == null) {
            return true;
        }
        int night = view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }
}
