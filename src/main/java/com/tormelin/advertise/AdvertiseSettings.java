package com.tormelin.advertise;

/**
 * The ad switches of {@link AdvertiseConfig} under the name used inside AdvertiseManager2, where
 * the simple name AdvertiseConfig means the nested per-unit config. The inherited statics are the
 * same fields, so a value set through either name is seen through both.
 */
public final class AdvertiseSettings extends AdvertiseConfig {
    /**
     * A reward ad is shown only if it loaded within this many seconds of the request; a later
     * load goes to the cache instead.
     */
    public static int expireSeconds = 30;

    private AdvertiseSettings() {
    }
}
