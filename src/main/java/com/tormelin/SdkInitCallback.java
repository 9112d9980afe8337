package com.tormelin;

import android.util.Log;

/**
 * Result of the analytics SDK start (ApplicationInit.initAnalyticsSdk): remembers whether it
 * succeeded so later reports can check it.
 */
public class SdkInitCallback {

    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public void onInitSuccess() {
        initialized = true;
    }

    public void onInitFailed(Throwable error) {
        initialized = false;
        Log.w("SdkInitCallback", "analytics sdk init failed", error);
    }
}
