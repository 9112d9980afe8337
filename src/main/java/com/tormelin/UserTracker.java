package com.tormelin;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Ties analytics events to the logged-in user.
 */
public final class UserTracker {
    private static volatile String userId;

    private UserTracker() {
    }

    /** Logs the user in to the Sensors analytics; empty ids are ignored. */
    public static void setUserId(String id) {
        if (TextUtils.isEmpty(id) || id.equals(userId)) {
            return;
        }
        userId = id;
        SensorsDataAPI.sharedInstance().login(id);
    }

    /** The id last set, or null. */
    public static String getUserId() {
        return userId;
    }
}
