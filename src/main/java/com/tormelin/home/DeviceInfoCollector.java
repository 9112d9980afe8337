/*
 * Writes this device's brand, model, SDK level, release name and screen metrics into the
 * "device_info" store; each call of collect overwrites the previous values.
 */
package com.tormelin.home;

import android.os.Build;
import android.util.DisplayMetrics;

import com.tormelin.ApplicationInit;
import com.tormelin.storage.Storage;
import com.tormelin.storage.StorageManager;

/**
 * Stores the device facts that reports send along (model, system version, screen size).
 */
public final class DeviceInfoCollector {

    public static final String STORE = "device_info";

    private DeviceInfoCollector() {
    }

    public static void collect() {
        Storage storage = StorageManager.get(STORE);
        storage.putString("brand", Build.BRAND);
        storage.putString("model", Build.MODEL);
        storage.putInt("sdk_int", Build.VERSION.SDK_INT);
        storage.putString("release", Build.VERSION.RELEASE);
        // Width and height are the current display metrics in pixels, read through
        // ApplicationInit.appContext, which must be set before collect runs.
        DisplayMetrics dm = ApplicationInit.appContext.getResources().getDisplayMetrics();
        storage.putInt("screen_width", dm.widthPixels);
        storage.putInt("screen_height", dm.heightPixels);
        storage.putInt("density_dpi", dm.densityDpi);
    }
}
