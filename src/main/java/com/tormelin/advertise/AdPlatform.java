package com.tormelin.advertise;

/**
 * The ad, attribution and analytics platforms, in the vocabulary of the splash and adapter code.
 * The constants and their order are those of {@link AdSdkType}: callers pass them on as their
 * ordinal, so both enums must stay in step. {@link #toSdkType()} and {@link #of(AdSdkType)} convert.
 */
public enum AdPlatform {
    NONE,
    TENCENT,
    BAIDU,
    TOUTIAO,
    IFLY,
    ADMOB,
    FACEBOOK,
    HUAWEI,
    TRAD_PLUS,
    SDK_101,
    MAX,
    TOP_ON,
    CHANGDU,
    FIREBASE,
    GOOGLE,
    KOCHAVA,
    ADJUST,
    APPSFLYER,
    SENSORS;

    /** The same platform as an AdSdkType. */
    public AdSdkType toSdkType() {
        return AdSdkType.values()[ordinal()];
    }

    /** The platform of an AdSdkType; null stays null. */
    public static AdPlatform of(AdSdkType sdkType) {
        return sdkType == null ? null : values()[sdkType.ordinal()];
    }
}
