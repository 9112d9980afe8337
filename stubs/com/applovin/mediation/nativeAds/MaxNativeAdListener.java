// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/** A native ad loader's events; each does nothing unless overridden. */
public abstract class MaxNativeAdListener {
    /** The ad loaded; the view is null when the ad is to be rendered later (MaxNativeAdLoader.render). */
    public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
    }

    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
    }

    public void onNativeAdClicked(MaxAd ad) {
    }

    public void onNativeAdExpired(MaxAd ad) {
    }
}
