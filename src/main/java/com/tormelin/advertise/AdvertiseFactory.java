/*
 * Finds the ad SDK managers through ServiceLoader on first use and wraps them in one composite
 * AdvertiseGroupImpl, which sends each request or view call to the first manager that accepts it
 * and otherwise answers false, null or nothing. The static switches adEnabled and consentProvider
 * are read again on every routed request through isAdLoadBlocked, so changing them affects later
 * calls without another init. init gives each manager a consent gate and starts it once. getGroup
 * builds the group with double-checked locking on the class lock, the same lock init holds, so
 * discovery runs at most once.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Entry point to the ad SDKs. The SDK managers are found through ServiceLoader; when none is
 * present, or ads are off or not consented to, every request answers "no fill".
 */
public final class AdvertiseFactory {

    /** The managers found; null until first used. */
    public static volatile AdvertiseGroupImpl advertiseGroup;

    /**
     * Starts true, so ads count as on until setAdEnabled(false); volatile so a change made on any
     * thread is seen by the next check.
     */
    private static volatile boolean adEnabled = true;
    private static volatile boolean initialized;
    private static volatile AdConsentProvider consentProvider;

    private AdvertiseFactory() {
    }

    public static void setConsentProvider(AdConsentProvider provider) {
        consentProvider = provider;
    }

    public static void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Loads the SDK managers and initialises each; runs once. */
    public static synchronized void init() {
        // Later calls return here even when the first call initialised nothing (no context, ads
        // off), so those managers stay uninitialised.
        if (initialized) {
            return;
        }
        AdvertiseGroupImpl group = getGroup();
        Context context = util.ThreadUtils.appContext;
        // Without an app context, or with ads switched off or no managers found, the loop is
        // skipped but initialized is still set below.
        if (context != null && !isAdvertiseDisabled()) {
            for (AdvertiseManager api : group.getApis()) {
                // The gate reads consentProvider each time the SDK asks, not when init ran, so a
                // provider set later still applies; with no provider set, init is allowed.
                api.setGDPRUpdate(new GdprDataUpdate() {
                    @Override
                    public boolean shouldInit() {
                        AdConsentProvider provider = consentProvider;
                        return provider == null || provider.canRequestAds();
                    }
                });
                // A null listener: the init results of the managers are not observed here.
                api.init(context, null);
            }
        }
        initialized = true;
    }

    /** Ads are disabled when switched off or when there is no SDK to serve them. */
    public static boolean isAdvertiseDisabled() {
        // The first call can trigger ServiceLoader discovery through getGroup; an empty discovery
        // result counts as disabled.
        return !adEnabled || getGroup().getApis().isEmpty();
    }

    /** Loading is blocked while ads are disabled or consent does not allow requests. */
    public static boolean isAdLoadBlocked() {
        if (isAdvertiseDisabled()) {
            return true;
        }
        AdConsentProvider provider = consentProvider;
        // A missing provider does not block loading; only a provider that answers false does.
        return provider != null && !provider.canRequestAds();
    }

    /** Whether the ads requested may be personalized; false without consent. */
    public static boolean allowPersonalizedAds() {
        AdConsentProvider provider = consentProvider;
        // Unlike loading, a missing provider means non-personalized ads.
        return provider != null && provider.allowPersonalizedAds();
    }

    public static AdvertiseManager getAdvertiseManager() {
        return getGroup();
    }

    /** Same manager as getAdvertiseManager. */
    public static AdvertiseManager getApi() {
        return getGroup();
    }

    /**
     * Reads the volatile once into a local; only when it is still null does a caller take the lock
     * and check again, so two racing threads build a single group.
     */
    private static AdvertiseGroupImpl getGroup() {
        AdvertiseGroupImpl group = advertiseGroup;
        if (group == null) {
            synchronized (AdvertiseFactory.class) {
                group = advertiseGroup;
                if (group == null) {
                    group = new AdvertiseGroupImpl(loadApis());
                    advertiseGroup = group;
                }
            }
        }
        return group;
    }

    /**
     * A Throwable thrown while iterating (such as a ServiceConfigurationError) is printed and the
     * managers found before it are kept; the list may be empty.
     */
    private static List<AdvertiseManager> loadApis() {
        List<AdvertiseManager> apis = new ArrayList<>();
        try {
            for (AdvertiseManager api : ServiceLoader.load(AdvertiseManager.class)) {
                apis.add(api);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return apis;
    }

    /**
     * Hands each call to the first manager that supports it. With no manager, or with loading
     * blocked, requests fail, views are null and rewards are not loaded.
     */
    public static final class AdvertiseGroupImpl implements AdvertiseManager {
        private final List<AdvertiseManager> apis;

        AdvertiseGroupImpl(List<AdvertiseManager> apis) {
            // A read-only view, so callers of getApis cannot change the routing list.
            this.apis = Collections.unmodifiableList(apis);
        }

        public List<AdvertiseManager> getApis() {
            return apis;
        }

        /**
         * Checks the block first, so every routed request fails together while ads are off or
         * consent is refused; with two managers supporting the same pair, the one ServiceLoader
         * returned first wins.
         */
        private AdvertiseManager find(AdSdkType sdkType, AdType adType) {
            if (isAdLoadBlocked()) {
                return null;
            }
            for (AdvertiseManager api : apis) {
                if (api.isSupport(sdkType, adType)) {
                    return api;
                }
            }
            return null;
        }

        private AdvertiseManager bySdk(AdSdkType sdkType) {
            if (isAdLoadBlocked()) {
                return null;
            }
            for (AdvertiseManager api : apis) {
                // A null sdkType matches any manager, so bindView, getAdView and loadRewardAd with
                // a null sdkCode go to the first manager.
                if (sdkType == null || sdkType == api.getSupportSdk()) {
                    return api;
                }
            }
            return null;
        }

        @Override
        public <T extends AdSdkUtils> boolean requestAdvertise(Context context, AdSdkType sdkType, AdType adType,
                                                               String adUnitId, Bundle options,
                                                               AdvertiseListener<T> listener) {
            AdvertiseManager api = find(sdkType, adType);
            // False both when no manager takes the pair and when the chosen manager itself
            // declines.
            return api != null && api.requestAdvertise(context, sdkType, adType, adUnitId, options, listener);
        }

        @Override
        public <T extends AdvertiseListener> boolean configAdvertise(ViewGroup adContainer, AdSdkType adSdkType,
                                                                    AdType adType, String adUnitId, Bundle options,
                                                                    T listener) {
            AdvertiseManager api = find(adSdkType, adType);
            return api != null && api.configAdvertise(adContainer, adSdkType, adType, adUnitId, options, listener);
        }

        @Override
        public void requestAd(AdSdkType adSdkType, AdType adType, String adUnitId, AdvertiseListener listener) {
            AdvertiseManager api = find(adSdkType, adType);
            if (api != null) {
                api.requestAd(adSdkType, adType, adUnitId, listener);
            }
        }

        @Override
        public void bindView(View adView, int adCode, String adUnitId) {
            AdvertiseManager api = bySdk(null);
            if (api != null) {
                api.bindView(adView, adCode, adUnitId);
            }
        }

        @Override
        public View getAdView(Context context, int adCode, String positionKey, int adNum) {
            AdvertiseManager api = bySdk(null);
            return api == null ? null : api.getAdView(context, adCode, positionKey, adNum);
        }

        @Override
        public RewardAd loadRewardAd(Context context, String adKey, AdSdkType sdkCode, AdmobLoadListener listener,
                                     boolean useDialog) {
            AdvertiseManager api = bySdk(sdkCode);
            return api == null ? null : api.loadRewardAd(context, adKey, sdkCode, listener, useDialog);
        }

        @Override
        public void loadFaceBookNativeAd(Context context, String placementId, ViewGroup adContainer) {
            AdvertiseManager api = bySdk(AdSdkType.FACEBOOK);
            if (api != null) {
                api.loadFaceBookNativeAd(context, placementId, adContainer);
            }
        }

        @Override
        public void registerWebView(WebView webView) {
            // This call and init, startTestAd and setGDPRUpdate go to every manager and do not
            // check isAdLoadBlocked.
            for (AdvertiseManager api : apis) {
                api.registerWebView(webView);
            }
        }

        @Override
        public boolean isSupport(AdSdkType adSdkType, AdType adType) {
            // False while loading is blocked, even if a manager supports the pair.
            return find(adSdkType, adType) != null;
        }

        @Override
        public void init(Context context, AdvertiseSdkListener listener) {
            for (AdvertiseManager api : apis) {
                api.init(context, listener);
            }
        }

        @Override
        public void startTestAd() {
            for (AdvertiseManager api : apis) {
                api.startTestAd();
            }
        }

        @Override
        public void setGDPRUpdate(GdprDataUpdate update) {
            for (AdvertiseManager api : apis) {
                api.setGDPRUpdate(update);
            }
        }

        /** The first manager's SDK, or null when there is none. */
        @Override
        public AdSdkType getSupportSdk() {
            return apis.isEmpty() ? null : apis.get(0).getSupportSdk();
        }
    }
}
