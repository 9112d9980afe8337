// Stand-in for the Adjust SDK (an attribution service, not rebuilt; the served SDK reports to its servers).
// It records what it is given. Without a server there is no attribution and no device id (adid).
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SDK entry. */
public class Adjust {
    private static volatile AdjustConfig config;
    private static final Map<String, String> sessionParameters = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static final List<Object> tracked = Collections.synchronizedList(new ArrayList<Object>());
    private static final List<Uri> openedUrls = Collections.synchronizedList(new ArrayList<Uri>());

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static AdjustConfig getConfig() {
        return config;
    }

    private static volatile boolean inForeground;

    /** An activity of the app came to the front. */
    public static void onResume() {
        inForeground = true;
    }

    public static void onPause() {
        inForeground = false;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionParameters.put(key, value);
    }

    public static Map<String, String> getSessionCallbackParameters() {
        return new LinkedHashMap<>(sessionParameters);
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        openedUrls.add(url);
    }

    /** No device id is given without the Adjust server. */
    public static String getAdid() {
        return null;
    }

    public static void trackEvent(AdjustEvent event) {
        tracked.add(event);
    }

    public static void trackPlayStoreSubscription(AdjustPlayStoreSubscription subscription) {
        tracked.add(subscription);
    }

    /** Events and subscriptions tracked so far, in order. */
    public static List<Object> getTracked() {
        return new ArrayList<>(tracked);
    }
}
