package com.tormelin.bookread;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.SplashAdvertiseListener;
import com.tormelin.advertise.SplashCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK splash ads for the splash screen: a list of ad units, tried in order through
 * AdvertiseManager2, whose events reach a SplashCallback.
 */
public final class BookReadAds {

    /** Position name sent with the splash ad request. */
    public static final String POSITION_SPLASH = "splashAdLoad";

    private BookReadAds() {
    }

    /** One ad unit: the platform, the format and the unit id on that platform. */
    public static class AdInfo {
        public AdSdkType platform;
        public AdType format;
        public String id;

        /** Whether the unit names a platform, a format and an id. */
        public boolean isValid() {
            return platform != null && platform != AdSdkType.NONE && format != null
                    && format != AdType.NONE && !TextUtils.isEmpty(id);
        }
    }

    /** Whether the list has at least one complete unit. */
    public static boolean isValid(List<AdInfo> adInfoList) {
        if (adInfoList == null) {
            return false;
        }
        for (AdInfo info : adInfoList) {
            if (info != null && info.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the first unit of the list that loads into adContainer. The skip view gets the
     * platform of the shown ad as its tag. When no unit can be shown, callback.onAdFailed is told.
     */
    public static void show(ViewGroup adContainer, List<AdInfo> adInfoList, final TextView skipView, int width,
                            final SplashCallback callback) {
        List<AdvertiseManager2.AdvertiseConfig> configs = new ArrayList<>();
        if (adInfoList != null) {
            for (AdInfo info : adInfoList) {
                if (info == null || !info.isValid()) {
                    continue;
                }
                AdvertiseManager2.AdvertiseConfig config = new AdvertiseManager2.AdvertiseConfig();
                config.adSdkType = info.platform;
                config.adType = info.format;
                config.gdsId = info.id;
                configs.add(config);
            }
        }
        if (configs.isEmpty()) {
            callback.onAdFailed(AdError.of(null));
            return;
        }
        AdvertiseManager2.loadSplashAd(adContainer, configs, AdvertiseManager2.createExtra(POSITION_SPLASH), width,
                new SplashAdvertiseListener() {
                    @Override
                    public void onAdLoaded(AdvertiseData data) {
                        callback.onAdReady(data.adSdkType, data.adType, data.gdsId, data.adUnitId);
                    }

                    @Override
                    public void onAdExposure(AdvertiseData data) {
                        AdSdkType platform = data.adSdkType;
                        if (skipView != null) {
                            skipView.setTag(platform);
                        }
                        callback.onAdShown(platform, data.adType, data.gdsId, data.adUnitId);
                    }

                    @Override
                    public void onADClicked(AdvertiseData data) {
                        callback.onAdClicked(data.adSdkType, data.adType, data.gdsId, data.adUnitId);
                    }

                    @Override
                    public void onADDismissed() {
                        callback.onAdSkipped();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        callback.onCountdown(millisUntilFinished);
                    }

                    @Override
                    public void onAdError(AdvertiseError error) {
                        callback.onAdFailed(AdError.of(error));
                    }

                    @Override
                    public void onEvent(String type, Bundle args) {
                    }
                });
    }
}
