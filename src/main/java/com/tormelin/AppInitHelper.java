package com.tormelin;

import android.content.Context;

import com.tormelin.frame.ActivityUtils;

/**
 * Start work ApplicationInit moves off the main thread: loads the preference files read during
 * start and fixes the device id, so the first screen does not wait on disk.
 */
public class AppInitHelper {

    private static volatile boolean initialized;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        context.getSharedPreferences(UrlConfig.PREFS, Context.MODE_PRIVATE);
        context.getSharedPreferences(AppBootstrap.PREFS, Context.MODE_PRIVATE);
        ActivityUtils.getDeviceId();
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
