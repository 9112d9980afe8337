package com.tormelin.advertise;

/**
 * The ad, attribution and analytics SDKs the app knows about. Deep-link and report code passes
 * these around as their ordinal (AppLinkData.sdkType, the "sdk" report field), so the order of the
 * constants is part of that contract and new ones go at the end. NONE is ordinal 0, the value of
 * an unset int sdkType.
 */
public enum AdSdkType {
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
    SENSORS,
    /** App links opened straight from a web link (https), with no SDK in between. */
    UNIVERSAL
}
