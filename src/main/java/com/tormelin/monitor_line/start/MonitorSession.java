package com.tormelin.monitor_line.start;

import android.content.Context;

import com.tormelin.monitor_line.util.AppUtil;
import com.tormelin.monitor_line.util.devices.DeviceUtils;

import java.util.UUID;

/**
 * One monitoring session, started when the reporter is initialised. Holds the app and device
 * fields sent with every upload; creating a session makes its id the current {@link #sessionId}.
 */
public class MonitorSession {

    /**
     * Id of the current session, written into every record; "" until a session is created.
     */
    public static volatile String sessionId = "";

    private final String id;
    private final String appVersion;
    private final String packageName;
    private final String deviceBrand;
    private final String deviceId;
    private final long timeStamp;

    public MonitorSession(Context context) {
        id = UUID.randomUUID().toString();
        appVersion = AppUtil.getVersionName(context);
        packageName = context.getPackageName();
        deviceBrand = DeviceUtils.getBrand();
        deviceId = DeviceUtils.getAndroidId(context);
        timeStamp = System.currentTimeMillis();
        sessionId = id;
    }

    public String getId() {
        return id;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * When the session started, in milliseconds since the epoch.
     */
    public long getTimeStamp() {
        return timeStamp;
    }
}
