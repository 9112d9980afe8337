package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Base of the ad SDK managers: takes the app's init listener, and keeps the consent check that
 * AdvertiseFactory hands in.
 */
public abstract class AdvertiseApiAdapter implements AdvertiseManager {

    protected GdprDataUpdate gdprDataUpdate;

    /** Starts the SDK; a manager that starts in init(Context, AdvertiseSdkListener) leaves this as is. */
    public void init(Context context, AdvertiseInitConfig listener) {
    }

    @Override
    public void init(Context context, final AdvertiseSdkListener listener) {
        init(context, new AdvertiseInitConfig() {
            @Override
            public void onInitSuccess(AdSdkType adSdkType) {
                if (listener != null) {
                    listener.onAdSdkSelected(adSdkType);
                }
            }

            @Override
            public void onEvent(String eventId, Bundle extras) {
                if (listener != null) {
                    listener.onEvent(eventId, extras);
                }
            }
        });
    }

    @Override
    public void setGDPRUpdate(GdprDataUpdate update) {
        this.gdprDataUpdate = update;
    }

    /** The older code-based calls below do nothing unless a manager serves them. */
    @Override
    public void requestAd(AdSdkType adSdkType, AdType adType, String adUnitId, AdvertiseListener listener) {
    }

    @Override
    public void bindView(View adView, int adCode, String adUnitId) {
    }

    @Override
    public View getAdView(Context context, int adCode, String positionKey, int adNum) {
        return null;
    }

    @Override
    public RewardAd loadRewardAd(Context context, String adKey, AdSdkType sdkCode, AdmobLoadListener listener,
                                 boolean useDialog) {
        return null;
    }

    @Override
    public void loadFaceBookNativeAd(Context context, String placementId, ViewGroup adContainer) {
    }

    @Override
    public void registerWebView(WebView webView) {
    }
}
