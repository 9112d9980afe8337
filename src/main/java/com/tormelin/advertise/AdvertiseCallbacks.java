package com.tormelin.advertise;

/**
 * Every notify method here is a no-op; calling them has no effect.
 */
public final class AdvertiseCallbacks {
    public static void notifyAdLoaded(NormalAdvertiseListener listener, AdvertiseData data) {
    }

    public static void notifyAdShown(NormalAdvertiseListener listener, AdSdkUtils result) {
    }

    public static void notifyAdFailed(NormalAdvertiseListener listener, AdvertiseData data) {
    }
}
