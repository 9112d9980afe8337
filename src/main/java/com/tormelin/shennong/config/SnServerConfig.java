package com.tormelin.shennong.config;

import prefs.Prefs;
import storage.AppPrefsHolder;

/**
 * Settings shared with the ad server: the signed-in user's id, kept in memory and in the
 * "sn_server_config" preference file so it survives a restart.
 */
public final class SnServerConfig {

    public static final SnServerConfig INSTANCE = new SnServerConfig();

    private static final String PREFS_NAME = "sn_server_config";
    private static final String KEY_USER_ID = "user_id";

    private volatile String userId;

    private SnServerConfig() {
    }

    /** Saves the user id sent to the ad server. */
    public void savaUserId(String userId) {
        this.userId = userId;
        Prefs prefs = AppPrefsHolder.get(PREFS_NAME);
        prefs.putString(KEY_USER_ID, userId);
    }
}
