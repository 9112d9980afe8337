package com.tormelin.advertise;

import storage.AppPrefsHolder;

/**
 * Keeps the ad init type the user info answer gives, so later launches need not wait for it.
 */
public final class AdInitHolder {

    public static final String KEY_AD_INIT_TYPE = "adInitType";

    private AdInitHolder() {
    }

    /** The stored ad init type, or defValue when none was stored yet. */
    public static int getAdInitType(int defValue) {
        return AppPrefsHolder.getDefault().getInt(KEY_AD_INIT_TYPE, defValue);
    }

    public static void setAdInitType(int type) {
        AppPrefsHolder.getDefault().putInt(KEY_AD_INIT_TYPE, type);
    }
}
