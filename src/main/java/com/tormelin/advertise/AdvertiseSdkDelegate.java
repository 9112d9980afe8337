/*
 * Static counterparts of AdvertiseManager methods, each taking the manager as its first argument.
 * No body uses the manager: the void methods do nothing and the others return fixed results,
 * namely false, null or AdSdkType.NONE.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class AdvertiseSdkDelegate {
    /**
     * Accepts a request and does nothing, so the listener gets no callback from this method.
     */
    @Deprecated
    public static void requestAdCompat(AdvertiseManager manager,
                                       AdSdkType adSdkType,
                                       AdType adType,
                                       String adUnitId,
                                       AdvertiseListener listener) {
    }

    /**
     * Returns false whatever the arguments.
     */
    public static boolean configAdvertiseCompat(AdvertiseManager manager,
                                                Context context,
                                                AdSdkType adSdkType,
                                                AdType adType,
                                                String adUnitId,
                                                Bundle options,
                                                AdvertiseListener listener) {
        return false;
    }

    @Deprecated
    public static void bindAdViewCompat(AdvertiseManager manager,
                                        View adView,
                                        int adCode,
                                        String adUnitId) {
    }

    /**
     * Returns null for any arguments, so callers must handle a missing view.
     */
    @Deprecated
    public static View getAdViewCompat(AdvertiseManager manager,
                                       Context context,
                                       int adCode,
                                       String positionKey,
                                       int adNum) {
        return null;
    }

    /**
     * Returns null and never calls the listener.
     */
    @Deprecated
    public static RewardAd loadRewardAdCompat(AdvertiseManager manager,
                                              Context context,
                                              String adKey,
                                              AdSdkType sdkCode,
                                              AdmobLoadListener listener,
                                              boolean useDialog) {
        return null;
    }

    public static void loadFaceBookNativeAdCompat(AdvertiseManager manager,
                                                  Context context,
                                                  String placementId,
                                                  ViewGroup adContainer) {
    }

    public static void registerWebViewCompat(AdvertiseManager manager, WebView webView) {
    }

    /**
     * Reports AdSdkType.NONE for any manager, null included.
     */
    public static AdSdkType getSupportedSdk(AdvertiseManager manager) {
        return AdSdkType.NONE;
    }

    public static void startTestAdCompat(AdvertiseManager manager) {
    }

    public static void setGdprUpdateCompat(AdvertiseManager manager, GdprDataUpdate update) {
    }
}
