/*
 * Static notification helpers for AdvertiseListener: loaded data, a loaded AdSdkUtils result, and
 * named events with a Bundle. The load variant needs a listener typed for AdSdkUtils exactly.
 */
package com.tormelin.advertise;

import android.os.Bundle;

public final class AdvertiseListenerHelper {
    public static void notifyAdLoaded(final AdvertiseListener<?> listener, final AdvertiseData data) {
    }

    public static void notifyAdLoad(final AdvertiseListener<AdSdkUtils> listener, final AdSdkUtils result) {
    }

    public static void notifyEvent(final AdvertiseListener<?> listener, final String eventId, final Bundle extras) {
    }
}
