package com.tormelin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First step of the main-process start: records the first launch time and counts launches.
 */
public class AppBootstrap {

    public static final String PREFS = "app_bootstrap";
    public static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    public static final String KEY_LAUNCH_COUNT = "launch_count";

    private static boolean firstLaunch;

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        firstLaunch = !prefs.contains(KEY_FIRST_LAUNCH_TIME);
        if (firstLaunch) {
            editor.putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        editor.apply();
    }

    /** True when this process start is the first one after install. */
    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static int getLaunchCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LAUNCH_COUNT, 0);
    }
}
