/*
 * Keeps one manager per Context in a static SparseArray. Each manager wraps an AdvertiseProvider
 * chosen by AdvertiseSettings.useCacheOnly. The static entry points find or create the instance
 * for a context and forward to its provider for preloads, reward ads, keywords and lifecycle
 * calls. View ads are shown by walking a list of AdvertiseConfig through showAdList, showAdFrom
 * and showSingleAd. Each attempt's listener is wrapped in a proxy backed by AdvertiseProxyHandler,
 * which sends onAdError to handleAdError; that method reports the error and passes it to the
 * caller's listener. Only destroyForActivity removes instances and clears their provider.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tormelin.common.CommonConfig;
import com.tormelin.common.ToastUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.adtracking.ErrorReporter;
import debug.DebugConfig;
import logging.ErrorLogger;
import util.ActivityUtil;
import util.ThreadUtils;

public class AdvertiseManager2 {
    public AdvertiseProvider provider;
    /**
     * Key under which the position string is stored; reportAdError reads it back and defaults to
     * an empty string.
     */
    public static final String POSITION_KEY = "position";
    public static Bundle createPositionBundle(String position) {
        Bundle bundle = new Bundle();
        bundle.putString(POSITION_KEY, position);
        return bundle;
    }

    /**
     * One manager per Context, keyed by hashCode(). Only destroyForActivity removes entries, so
     * the app-context instance used by the static helpers stays for the process's life.
     */
    public static SparseArray<AdvertiseManager2> instances = new SparseArray<AdvertiseManager2>();

    public AdvertiseManager2(Context context) {
        // useCacheOnly selects the service-backed RemoteAdvertiseProvider; otherwise
        // RewardAdvertiseImpl is used.
        this.provider = AdvertiseSettings.useCacheOnly ? new RemoteAdvertiseProvider(context) : new RewardAdvertiseImpl(context);
    }

    /**
     * Created on the first lookup for a context; later calls with the same context get the same
     * instance and provider.
     */
    public static AdvertiseManager2 getInstance(Context context) {
        int hash = context.hashCode();
        AdvertiseManager2 instance = instances.get(hash);
        if (instance == null) {
            instance = new AdvertiseManager2(context);
            instances.put(hash, instance);
        }
        return instance;
    }

    /**
     * Removes the entry before clearing, so a later getInstance for that activity builds a new
     * manager with a new provider.
     */
    public static void destroyForActivity(Activity activity) {
        int hash = activity.hashCode();
        AdvertiseManager2 instance = instances.get(hash);
        instances.remove(hash);
        if (instance != null) {
            instance.clearAll();
        }
    }

    public final void clearAll() {
        provider.clear();
    }

    /**
     * The server's advert units as units to load, in order, with the code mapping of
     * {@link AdDataConverter}; an empty list for null.
     */
    public static List<com.tormelin.advertise.AdvertiseConfig.Unit> toAdUnits(List<com.tormelin.netprotocol.ProtocolData.AdmobAdDto> list) {
        List<com.tormelin.advertise.AdvertiseConfig.Unit> units = new ArrayList<>();
        for (AdvertiseData data : AdDataConverter.convert(list)) {
            com.tormelin.advertise.AdvertiseConfig.Unit unit = new com.tormelin.advertise.AdvertiseConfig.Unit();
            unit.adSdkType = data.adSdkType;
            unit.adType = data.adType;
            // The unit's gdsId takes the converted ad unit id, not the converted gdsId, and each
            // unit starts enabled.
            unit.gdsId = data.adUnitId;
            unit.enabled = true;
            units.add(unit);
        }
        return units;
    }

    /** Same as {@link #createPositionBundle(String)}: the extras naming the ad position. */
    public static Bundle createExtra(String position) {
        return createPositionBundle(position);
    }

    /** Whether the list has a config that an ad SDK present can serve. */
    public static boolean isAvailable(List<AdvertiseConfig> advertiseList) {
        // Null and empty lists are rejected first, because hasSupportedAd iterates the list.
        return advertiseList != null && !advertiseList.isEmpty() && hasSupportedAd(advertiseList);
    }

    /**
     * Shows the first splash config of the list that loads into adContainer; when none does, the
     * listener gets one error with code 9999.
     */
    public static void loadSplashAd(ViewGroup adContainer, List<AdvertiseConfig> advertiseList, Bundle configBundle, int width, SplashAdvertiseListener listener) {
        // Null inputs return without any listener callback; other failures to show end in the 9999
        // error from showAdList.
        if (adContainer == null || advertiseList == null) {
            return;
        }
        getInstance(adContainer.getContext()).showAdList(adContainer, advertiseList, configBundle, width, listener);
    }

    /** Removes a splash ad from its container, for an ad that arrives after the splash ended. */
    public static void destroySplash(ViewGroup adContainer) {
        AdvertiseViewHelper.clearAdViews(adContainer);
    }

    public static void showAdView(ViewGroup adContainer) {
        AdvertiseViewHelper.showAdView(adContainer);
    }

    /**
     * Walks the tree depth first, children before the view itself, and passes 1 for dark and 2
     * otherwise to every InterstitialAdImpl it finds.
     */
    public static void applyStyleChange(View view, boolean isDark) {
        // 如果布局为空，直接返回
        if (view == null) {
            return;
        }

        // 递归处理子布局
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                applyStyleChange(viewGroup.getChildAt(i), isDark);
            }
        }

        if (view instanceof InterstitialAdImpl) {
            ((InterstitialAdImpl) view).onStyleChange(isDark ? 1: 2);
        }
    }

    /**
     * 显示广告列表数据
     */
    @Deprecated
    public static void showAds(final ViewGroup adContainer, final List<AdvertiseConfig> advertiseList, final Bundle configBundle, final int width, final AdvertiseListener advertiseListener) {
        // An empty list returns without a callback, whereas showAdList would report the 9999 error
        // for it. adContainer must be non-null here.
        if (advertiseList == null)
            return;
        if (advertiseList.size() == 0)
            return;
        getInstance(adContainer.getContext()).showAdList(adContainer, advertiseList, configBundle, width, advertiseListener);
    }

    public final void showAdList(final ViewGroup adContainer, final List<AdvertiseConfig> advertiseList, final Bundle configBundle, final int width, final AdvertiseListener advertiseListener) {
        // isShown is false only when no config reported a synchronous show, either by returning
        // false or by throwing. Failures reported later through the proxy listener go to
        // handleAdError instead. The 9999 error carries the whole list as JSON.
        boolean isShown = showAdFrom(adContainer, advertiseList, configBundle, width, advertiseListener, 0);
        if (!isShown && advertiseListener != null) {
            AdvertiseError adError = new AdvertiseError(AdSdkType.NONE, AdType.NONE, "", JSON.toJSONString(advertiseList), 9999, "no ad.", null);
            advertiseListener.onAdError(adError);
        }
    }

    public static void resumeAd(Activity activity) {
        // Looks up without creating, so an activity that never got a manager is ignored; pauseAd
        // follows the same rule.
        int hash = activity.hashCode();
        AdvertiseManager2 instance = instances.get(hash);
        if (instance != null) {
            instance.resume();
        }
    }

    public final void pause() {
        if (provider != null) {
            provider.onPause();
        }
    }

    public final void resume() {
        if (provider != null) {
            provider.onResume();
        }
    }

    public static void pauseAd(Activity activity) {
        int hash = activity.hashCode();
        AdvertiseManager2 instance = instances.get(hash);
        if (instance != null) {
            instance.pause();
        }
    }

    public static void preloadAds(List<AdvertiseConfig> advertiseList, int position, String contentUrl, boolean reportPreload) {
        // advertiseList must not be null, because the filter copies it. The result can be empty
        // when no SDK group is set up.
        advertiseList = filterSupportedAds(advertiseList);
        Bundle extContentBundle = new Bundle();
        extContentBundle.putInt(AdvertiseSettings.positionKey, position);
        extContentBundle.putString("AD_CONTENT_URL", contentUrl);
        extContentBundle.putBoolean(AdvertiseSettings.reportPreloadKey, reportPreload);
        if (DebugConfig.getInstance().isDebug()) {
            StringBuilder stringBuilder = new StringBuilder("预加载广告:").
                    append(",position:").append(position).append("  ,advertises :").append(JSON.toJSONString(advertiseList));
            String message = stringBuilder.toString();
            CommonConfig.writeLog(ThreadUtils.appContext, message);
            ToastUtil.showDebugToast(message);
        }
        // Preloads go to the provider of the app-context instance, which is separate from any
        // activity's instance.
        AdvertiseProvider provider_ = getInstance(ThreadUtils.appContext).provider;
        if (provider_ != null) {
            provider_.loadAds(advertiseList, extContentBundle);
        }
    }

    public static void prepareAd() {
        getInstance(ThreadUtils.appContext).provider.prepare();
    }

    public static void cancelAd() {
        getInstance(ThreadUtils.appContext).provider.cancel();
    }

    public static void resetAd(Activity activity) {
        if (activity == null) return;
        // Uses the activity's instance, creating one if none exists yet.
        AdvertiseProvider provider_ = getInstance(activity).provider;
        if (provider_ != null) {
            provider_.reset();
        }
    }

    /**
     * Keyword calls use the app-context provider. With RemoteAdvertiseProvider, setting keywords
     * does nothing, reading returns null and countAds returns 0.
     */
    public static void setAdKeyWords(ArrayList<String> keywrods) {
        getInstance(ThreadUtils.appContext).provider.setAdKeyWords(keywrods);
    }

    public static List<String> getAdKeyWords() {
        return getInstance(ThreadUtils.appContext).provider.getAdKeyWords();
    }

    public static int countAds(String[] keywrods) {
        return getInstance(ThreadUtils.appContext).provider.countAds(keywrods);
    }

    public static void showRewardAd(Activity activity, List<AdvertiseConfig> advertiseList, Bundle configBundle, RewardVediolAdvertiseListener advertiseListener) {
        // Null or empty lists return silently, and the listener is never called.
        if (advertiseList == null)
            return;
        if (advertiseList.size() == 0)
            return;
        AdvertiseProvider provider_ = getInstance(activity).provider;
        if (provider_ != null) {
            provider_.showRewardAd(activity, advertiseList, configBundle, advertiseListener);
        }
    }

    public static boolean hasSupportedAd(List<AdvertiseConfig> advertiseList) {
        // Returns true at the first config whose non-null SDK and type the current
        // AdvertiseManager supports. Configs missing either value are skipped, and an empty list
        // gives false. The list must not be null.
        for (AdvertiseConfig advertise : advertiseList) {
            AdSdkType sdkType = advertise.adSdkType;
            AdType adType = advertise.adType;
            if (sdkType != null && adType != null) {
                if (AdvertiseFactory.getAdvertiseManager().isSupport(sdkType, adType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<AdvertiseConfig> filterSupportedAds(List<AdvertiseConfig> advertiseList) {
        ArrayList<AdvertiseConfig> result = new ArrayList<AdvertiseConfig>(advertiseList);
        ArrayList<AdvertiseConfig > advertises = new ArrayList<>();
        ArrayList<AdSdkType> types = new ArrayList<>();
        AdvertiseFactory.getAdvertiseManager();
        AdvertiseFactory.AdvertiseGroupImpl group = AdvertiseFactory.advertiseGroup;
        // With no group or no APIs, types stays empty and the method returns an empty list, not
        // the input.
        if (group != null && !group.getApis().isEmpty()) {
            for (AdvertiseManager api : AdvertiseFactory.advertiseGroup
                    .getApis()) {
                types.add(api.getSupportSdk());
            }
        }
        if (!types.isEmpty()) {
            for (AdvertiseConfig advertise: result) {
                // Keeps the input order. For example, APIs supporting ADMOB and MAX turn
                // [FACEBOOK, ADMOB, MAX] into [ADMOB, MAX]. A null adSdkType is kept only if some
                // API reports a null SDK, since contains matches null.
                if (types.contains(advertise.adSdkType)) {
                    advertises.add(advertise);
                }
            }
        }
        return advertises;
    }

    /**
     * 逐个显示广告列表数据
     */
    @Deprecated
    public final boolean showAdFrom(final ViewGroup adContainer, final List<AdvertiseConfig> advertiseList, final Bundle configBundle, final int width, final AdvertiseListener advertiseListener, int fromIndex) {
        // Out-of-range start indexes give false, which showAdList turns into the 9999 error.
        if (fromIndex < 0) return false;
        int listSize = advertiseList.size();
        if (fromIndex >= listSize) return false;
        // 是否显示成功，显示成功，后续广告不再执行
        boolean isShowAd = false;
        // 逐个数据显示
        for (int i = fromIndex; i < listSize && !isShowAd; i++) {
            AdvertiseConfig advertise = advertiseList.get(i);
            try {
                // Changes the caller's config, so the ADMOB default stays for later uses of the
                // same list.
                if (advertise.adSdkType == null) {
                    advertise.adSdkType = AdSdkType.ADMOB;
                }
                // Each attempt gets its own proxy carrying its index i, so a later error is tied
                // to the config that failed.
                isShowAd = showSingleAd(adContainer, advertise, configBundle, width, createProxyListener(adContainer, advertiseList, configBundle, width, advertiseListener, i));
            } catch (Throwable ex) {
                // An exception in one config is printed, and the loop moves on to the next config.
                ex.printStackTrace();
            }
        }
        return isShowAd;
    }

    @NonNull
    public AdvertiseListener createProxyListener(ViewGroup adContainer, List<AdvertiseConfig> advertiseList, Bundle configBundle, int width, AdvertiseListener advertiseListener, int advertiseIndex) {
        AdvertiseProxyHandler handler = new AdvertiseProxyHandler(this, adContainer, advertiseList, configBundle, width, advertiseListener, advertiseIndex);
        return (AdvertiseListener) Proxy.newProxyInstance(
                advertiseListener.getClass().getClassLoader(),
                advertiseListener.getClass().getInterfaces(),
                handler);
    }

    /**
     * Goes straight to reportAdError; no further config in the list is tried from here.
     */
    public void handleAdError(AdvertiseError adError, ViewGroup adContainer, List<AdvertiseConfig> advertiseList, Bundle configBundle, int width, AdvertiseListener advertiseListener, int fromIndex) {
        reportAdError(adError, adContainer, advertiseList, configBundle, width, advertiseListener, fromIndex);
    }

    // 上报广告失败
    public final void reportAdError(AdvertiseError adError, ViewGroup adContainer, List<AdvertiseConfig> advertiseList, Bundle configBundle, int width, AdvertiseListener advertiseListener, int fromIndex) {
        try {
            // A null bundle or a missing key reports with an empty position.
            String position = configBundle != null ? configBundle.getString(POSITION_KEY, "") : "";
            ErrorReporter.reportAdError(adError, position, false);
        } catch (Throwable t) {
            t.getMessage();
        }

        // 回调给具体的页面
        if (advertiseListener != null) {
            // This is the original listener held by the proxy handler, not the proxy, so the call
            // does not come back into AdvertiseProxyHandler.
            advertiseListener.onAdError(adError);
        }
    }

    /**
     * 显示数据
     *
     * @param adContainer 容器
     * @param advertise   广告实体
     * @param width       宽度
     */
    public final boolean showSingleAd(ViewGroup adContainer, AdvertiseManager2.AdvertiseConfig advertise, Bundle bundle, int width, AdvertiseListener advertiseListener) {
        AdSdkType adSdkType = advertise.adSdkType;
        AdType type = advertise.adType;

        // Without a type nothing can be shown, so the caller moves on to the next config.
        if (type == null) {
            return false;
        }

        if (type != AdType.SPLASH) {
            // Containers are resized only for non-splash ads, when a bundle is given and the
            // container already has LayoutParams; the params object is changed in place.
            if (!(bundle == null) && (adContainer.getLayoutParams() != null)) {
                //非开屏广告时调整容器的宽高
                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                if ((adSdkType == AdSdkType.TENCENT) && (type == AdType.NATIVE)) {
                    // TENCENT native ads take height = width × ratio for ratios in (0.1, 2]. For
                    // example, width 1080 and ratio 0.5625 give 607 after truncation. Other ratios
                    // leave the size untouched.
                    if ((advertise.ratio > 0.1) && (advertise.ratio <= 2f)) {
                        layoutParams.width = width;
                        layoutParams.height = (int) (width * advertise.ratio);
                    }
                } else {
                    layoutParams.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }

        AdvertiseManager advertiseManager = AdvertiseFactory.getAdvertiseManager();
        // 该广告类型不支持，继续下一个广告的显示
        if (advertiseManager.isSupport(adSdkType, type)) {
            // The result is whatever configAdvertise reports; true stops the loop in showAdFrom.
            return advertiseManager.configAdvertise(adContainer, adSdkType, type, advertise.gdsId, bundle, advertiseListener);
        }
        return false;
    }

    public static void runOnMainThread(final AdSdkUtils task) {
        if (task == null) return;
        // On the main thread the task runs at once, inside the caller's stack; on other threads it
        // is posted and runs later.
        if (ActivityUtil.isMainThread()) {
            runSafely(task);
        }
        else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    runNow(task);
                }
            });
        }
    }

    public static void runNow(AdSdkUtils task) {
        runSafely(task);
    }

    /**
     * Catches Exception only, logging and reporting it; Errors still propagate.
     */
    public static void runSafely(@NonNull AdSdkUtils task) {
        try {
            task.execute();
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.reportException(e);
        }
    }

    /**
     * One entry of an ad list. ratio is height over width and is used only for TENCENT native ads
     * in showSingleAd.
     */
    public static class AdvertiseConfig {
        public String gdsId;
        // 广告系列
        public AdSdkType adSdkType;
        // 广告大类
        public AdType adType;
        // 宽高比
        public float ratio;
        public String maxKeyWord;
        public boolean enabled;

        public AdvertiseConfig() {
        }

        /**
         * @param ratio height over width of the ad view; 0 keeps the container's size
         */
        public AdvertiseConfig(float ratio) {
            this.ratio = ratio;
        }

        public boolean isSupported() {
            return isSupportedType(adSdkType, adType);
        }

        /**
         * A fixed whitelist that does not depend on which SDKs are present: FACEBOOK, ADMOB,
         * TRAD_PLUS or MAX, with rewarded video, interstitial or splash. For example, ADMOB with
         * NATIVE gives false and MAX with SPLASH gives true.
         */
        public static boolean isSupportedType(AdSdkType sdkType, AdType adType) {
            if (sdkType != AdSdkType.FACEBOOK &&
            sdkType != AdSdkType.ADMOB && sdkType != AdSdkType.TRAD_PLUS && sdkType != AdSdkType.MAX) {
                return false;
            }

            if (adType != AdType.REWARDED_VIDEO && adType != AdType.INTERSTITIAL && adType != AdType.SPLASH) {
                return false;
            }

            return true;
        }

        @Override
        public String toString() {
            // enabled is not printed.
            return "Advertise{" +
                    "gdsId='" + gdsId + '\'' +
                    ", adSdkType=" + adSdkType +
                    ", adType=" + adType +
                    ", ratio=" + ratio +
                    ", maxKeyWord=" + maxKeyWord +
                    '}';
        }
    }
}
