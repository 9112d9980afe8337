package com.tormelin.advertise;

/**
 * Ad formats. AdvertiseTypeUtils.toAdCode builds codes from the ordinal, so the order of the
 * constants must not change. NONE marks a config or error without a known format.
 */
public enum AdType {
    NONE,
    BANNER,
    NORMAL_BANNER,
    NATIVE,
    NATIVE_VIDEO,
    INTERSTITIAL,
    REWARDED_VIDEO,
    SPLASH
}
