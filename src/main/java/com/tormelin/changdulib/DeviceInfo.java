package com.tormelin.changdulib;

import android.content.pm.ApplicationInfo;

import com.tormelin.ApplicationInit;

/**
 * Facts about the running app and device.
 */
public final class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /** Whether the app is a debuggable build. */
    public boolean isDebugMode() {
        return (ApplicationInit.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
