package com.tormelin;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import logging.ErrorLogger;

/**
 * The Google advertising id (GAID), read through Google Play services.
 */
public final class GoogleIdHelper {

    private GoogleIdHelper() {
    }

    /**
     * The advertising id, or null when Play services are missing or the id cannot be read. It
     * blocks on Play services, so never call it on the main thread.
     */
    @WorkerThread
    public static String getGoogleId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info == null ? null : info.getId();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** True when Google Play services are installed and usable on the device. */
    public static boolean isGoogleServiceAvailable(Context context) {
        try {
            return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}
