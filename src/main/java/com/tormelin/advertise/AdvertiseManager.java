/*
 * Contract for an ad SDK backend: init with a Context and an SDK listener, capability checks
 * through isSupport and getSupportSdk, listener-based requestAdvertise and configAdvertise, and
 * deprecated view- and code-based calls kept beside them. AdvertiseSdkDelegate offers static
 * counterparts to several of these methods, each taking a manager argument.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tormelin.Marker;

public interface AdvertiseManager extends Marker {
    /**
     * Requests an ad for the specified unit
     */
    <T extends AdSdkUtils> boolean requestAdvertise(Context context,
                                                    AdSdkType sdkType,
                                                    AdType adType,
                                                    String adUnitId,
                                                    Bundle options,
                                                    com.tormelin.advertise.AdvertiseListener<T> listener);

    <T extends com.tormelin.advertise.AdvertiseListener> boolean configAdvertise(ViewGroup adContainer,
                                                                                AdSdkType adSdkType,
                                                                                AdType adType,
                                                                                String adUnitId,
                                                                                Bundle options,
                                                                                T listener);

    @Deprecated
    void requestAd(AdSdkType adSdkType,
                   AdType adType,
                   String adUnitId,
                   AdvertiseListener listener);

    @Deprecated
    void bindView(View adView, int adCode, String adUnitId);

    @Deprecated
    View getAdView(Context context, int adCode, String positionKey, int adNum);

    @Deprecated
    RewardAd loadRewardAd(Context context, String adKey, AdSdkType sdkCode, AdmobLoadListener listener, boolean useDialog);

    void loadFaceBookNativeAd(Context context, String placementId, ViewGroup adContainer);

    void registerWebView(WebView webView);

    /**
     * Lets callers check an SDK and ad type pair before issuing a request.
     */
    boolean isSupport(AdSdkType adSdkType, AdType adType);

    void init(Context context, AdvertiseSdkListener listener);

    void startTestAd();

    void setGDPRUpdate(GdprDataUpdate update);

    public AdSdkType getSupportSdk();
}
