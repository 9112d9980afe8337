/*
 * Declares the analytics operations the app calls. Configuration comes first: the log switch, the
 * server url and the auto-track event types, then initSa with the Application. After that come
 * report methods for login, install, launch, upgrade, exposures, clicks, timings and custom
 * events.
 */
package com.tormelin.component.core.service;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Sensors Analytics component: starts the SDK and reports the app's events through it.
 */
public interface AnalyticsSaService {
    void setEnableLog(boolean enable);

    void setServerUrl(String serverUrl);

    void setAutoTrackEventType(int types);

    void initSa(Application application);

    void ensureProperties();

    void reportLogin(String uid);

    void reportInstallation();

    void reportLaunch();

    void reportUpgrade(String oldVersionName, String oldVersionCode, String versionName, String versionCode);

    /**
     * Two overloads take the exposure id as a String or as a long; likewise reportEvent takes its
     * properties as a JSONObject or as a Map.
     */
    void reportCDExposure(String exposureId, ArrayList<String> itemIds);

    void reportCDExposure(long exposureId, ArrayList<String> itemIds);

    void reportCDClickPosition(long position);

    void reportCDClick(String bookId);

    void reportEvent(String event, JSONObject properties);

    void reportEvent(String event, Map<String, Object> properties);

    void reportCDTiming(long type, int subType, long time, HashMap model);

    void reportAppClientBiz(String module, String subModule, String act, String bid, String extension,
                            HashMap<String, Object> customField);
}
