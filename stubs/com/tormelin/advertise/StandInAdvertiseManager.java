// Stand-in for the ad SDK behind AdvertiseFactory (the app finds it as an AdvertiseManager service).
// No ad SDK or ad server is rebuilt: every request answers no fill, unless a test's own call
// (fillAndReward) makes it fill rewarded videos; such an ad, once shown, grants its reward and closes.
package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Ad SDK that fills nothing, or only rewarded videos that reward at once when a test says so. */
public class StandInAdvertiseManager implements AdvertiseManager {
    private static volatile boolean fill;

    /** A test's own switch: rewarded videos fill, and reward when shown. */
    public static void fillAndReward(boolean on) {
        fill = on;
    }

    /** Whether a test made rewarded videos fill. */
    public static boolean fills() {
        return fill;
    }

    @Override
    public <T extends AdSdkUtils> boolean requestAdvertise(Context context, AdSdkType sdkType, AdType adType,
                                                           String adUnitId, Bundle options, AdvertiseListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill && adType == AdType.REWARDED_VIDEO) {
                @SuppressWarnings("unchecked") T ad = (T) new RewardedVideo(sdkType, adUnitId);
                listener.onAdLoad(ad);
            } else {
                listener.onAdError(new AdvertiseError(sdkType, adType, adUnitId, adUnitId, AdvertiseError.ERROR_NO_FILL, ""));
            }
        });
        return true;
    }

    @Override
    public <T extends AdvertiseListener> boolean configAdvertise(ViewGroup adContainer, AdSdkType adSdkType, AdType adType,
                                                                String adUnitId, Bundle options, T listener) {
        return false;
    }

    @Override
    public void requestAd(AdSdkType adSdkType, AdType adType, String adUnitId, AdvertiseListener listener) {
        requestAdvertise(null, adSdkType, adType, adUnitId, null, listener);
    }

    @Override
    public void bindView(View adView, int adCode, String adUnitId) {
    }

    @Override
    public View getAdView(Context context, int adCode, String positionKey, int adNum) {
        return null;
    }

    @Override
    public RewardAd loadRewardAd(Context context, String adKey, AdSdkType sdkCode, AdmobLoadListener listener, boolean useDialog) {
        return null;
    }

    @Override
    public void loadFaceBookNativeAd(Context context, String placementId, ViewGroup adContainer) {
    }

    @Override
    public void registerWebView(WebView webView) {
    }

    @Override
    public boolean isSupport(AdSdkType adSdkType, AdType adType) {
        return adSdkType == getSupportSdk();
    }

    @Override
    public void init(Context context, AdvertiseSdkListener listener) {
    }

    @Override
    public void startTestAd() {
    }

    @Override
    public void setGDPRUpdate(GdprDataUpdate update) {
    }

    @Override
    public AdSdkType getSupportSdk() {
        return AdSdkType.ADMOB;
    }

    /** A filled rewarded video: showing it grants the reward and closes it. */
    static final class RewardedVideo extends AdvertiseAdBase {
        RewardedVideo(AdSdkType sdkType, String adUnitId) {
            this.adSdkType = sdkType;
            this.adType = AdType.REWARDED_VIDEO;
            this.adUnitId = adUnitId;
            this.gdsId = adUnitId;
        }

        @Override
        public void show(Activity activity, Bundle bundle, RewardVediolAdvertiseListener listener) {
            listener.onAdExposure(this);
            listener.onAdReward(this);
            listener.onAdClose(this);
        }
    }
}
