package com.tormelin.advertise;

/**
 * Events of an SDK splash ad shown by BookReadAds. appId and posId name the app and the ad unit on
 * the platform.
 */
public interface SplashCallback {
    /** The ad is on screen. */
    void onAdShown(AdSdkType platform, AdType adFormat, String appId, String posId);

    /** The ad is loaded and about to be shown. */
    void onAdReady(AdSdkType platform, AdType adFormat, String appId, String posId);

    /** No unit of the list could be shown. */
    void onAdFailed(AdError error);

    /** The ad ended: skipped by the user or closed by the SDK. */
    void onAdSkipped();

    /** Time left on the ad, in milliseconds. */
    void onCountdown(long millisUntilFinished);

    void onAdClicked(AdSdkType platform, AdType adFormat, String appId, String posId);
}
