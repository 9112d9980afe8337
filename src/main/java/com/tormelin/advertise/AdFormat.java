package com.tormelin.advertise;

/**
 * Ad formats, in the vocabulary of the splash and adapter code. The constants and their order are
 * those of {@link AdType}; {@link #toAdType()} and {@link #of(AdType)} convert.
 */
public enum AdFormat {
    NONE,
    BANNER,
    NORMAL_BANNER,
    NATIVE,
    NATIVE_VIDEO,
    INTERSTITIAL,
    REWARDED_VIDEO,
    SPLASH;

    /** The same format as an AdType. */
    public AdType toAdType() {
        return AdType.values()[ordinal()];
    }

    /** The format of an AdType; null stays null. */
    public static AdFormat of(AdType adType) {
        return adType == null ? null : values()[adType.ordinal()];
    }
}
