// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/** Loads native ads of a unit and renders them into a native ad view. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private String placement;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /** Loads an ad; the listener gets it with no view, to be rendered later. */
    public void loadAd() {
        AppLovinSdk.answer(adUnitId, MaxAdFormat.NATIVE, new AppLovinSdk.AdRequest() {
            @Override
            public void loaded(MaxAd ad) {
                if (listener != null) {
                    listener.onNativeAdLoaded(null, ad);
                }
            }

            @Override
            public void failed(MaxError error) {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, error);
                }
            }
        });
    }

    /** Puts a loaded ad into the view (its impression pays its revenue); false without an ad. */
    public boolean render(MaxNativeAdView view, final MaxAd ad) {
        if (view == null || ad == null) {
            return false;
        }
        view.bind("Ad: " + adUnitId, "An advert of " + ad.getNetworkName(), ad.getNetworkName(), "Open", v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        });
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        return true;
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
