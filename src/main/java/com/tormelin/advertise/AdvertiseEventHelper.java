/*
 * Static helper for passing a named event with a Bundle to an AdvertiseSdkListener.
 */
package com.tormelin.advertise;

import android.os.Bundle;

public final class AdvertiseEventHelper {
    public static void dispatchEvent(final AdvertiseSdkListener listener, final String eventName, final Bundle extras) {
    }
}
