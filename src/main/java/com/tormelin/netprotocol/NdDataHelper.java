package com.tormelin.netprotocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormelin.net.app.NetInit;

/**
 * Small protocol-side records kept on the device: the time of the user's last sign-in.
 */
public final class NdDataHelper {
    private static final String PREFS = "nd_data";
    private static final String KEY_LAST_SIGN = "last_sign_time_";

    /** User of the last call with a user id; the one-argument form records for this user. */
    private static volatile long currentUserId;

    private NdDataHelper() {
    }

    private static SharedPreferences prefs() {
        Context c = NetInit.INSTANCE.getContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setLastSignTime(long userId, long time) {
        currentUserId = userId;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(KEY_LAST_SIGN + userId, time).apply();
        }
    }

    /** Records the sign-in time for the current user. */
    public static void setLastSignTime(long time) {
        setLastSignTime(currentUserId, time);
    }

    /** Last sign-in time of the user in milliseconds; 0 when none is recorded. */
    public static long getLastSignTime(long userId) {
        SharedPreferences p = prefs();
        return p == null ? 0L : p.getLong(KEY_LAST_SIGN + userId, 0L);
    }
}
