package com.tormelin.advertise;

import com.tormelin.storage.StorageManager;

/**
 * How ads are initialised, as the server says in the user info (adInitType).
 */
public final class AdConfig {

    public static final String KEY_AD_INIT_TYPE = "ad_init_type";
    /** Init type: initialise the ad SDKs at start. */
    public static final int INIT_AT_START = 0;

    private AdConfig() {
    }

    public static int getAdInitType(int defValue) {
        return StorageManager.getDefault().getInt(KEY_AD_INIT_TYPE, defValue);
    }

    public static void setAdInitType(int type) {
        StorageManager.getDefault().putInt(KEY_AD_INIT_TYPE, type);
    }

    /** Same as {@link #setAdInitType(int)}. */
    public static void setInitType(int type) {
        setAdInitType(type);
    }
}
