/*
 * Provides the AdMob-backed ad manager, registered as an AdvertiseManager. init stores the
 * application context, reads the AdMob app id from manifest meta-data into AdmobAdInfo, builds one
 * loader per ad format and starts SDK setup. Setup runs on an IO coroutine that sets AppLovin
 * do-not-sell, initializes AppLovin MAX, then MobileAds. A volatile init flag moves from
 * not-initialized to initializing to done, and requestAdvertise and configAdvertise check it.
 * While initializing they report an error; before initializing they queue a replay of themselves
 * to run after setup; once done they dispatch to the loader for the requested AdType.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.tormelin.AppMetaData
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseApiAdapter
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseInitConfig
import com.tormelin.advertise.AdvertiseListener
import com.tormelin.advertise.AdvertiseManager
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.RewardAd
import com.tormelin.advertise.AdmobLoadListener
import com.tormelin.common.ToastUtil
import com.tormelin.extend.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.auto.service.AutoService
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * AutoService generates a service-provider entry for AdvertiseManager, so ServiceLoader can create
 * this class through its no-arg constructor.
 */
@AutoService(AdvertiseManager::class)
class AdvertiseImpl : AdvertiseApiAdapter() {
    /**
     * Set from init to the application context rather than the caller's, so the loaders and SDK
     * calls do not hold an Activity.
     */
    private var applicationContext: Context? = null
    /**
     * Holds the config passed to init. It receives onInitSuccess and is passed to the init start
     * and complete event reports.
     */
    private var advertiseInitListener: AdvertiseInitConfig? = null

    // admob
    private var splashImpl: SplashImpl? = null

    // Certain Redmi / Xiaomi models on which ads are not served
    private fun isChinaSpecilDevice(): Boolean {
        // Any exception while reading Build fields is printed, and the device is then treated as
        // not matching.
        try {
            if ("Redmi".equals(
                    Build.BRAND,
                    true
                ) || "Redmi".equals(
                    Build.MANUFACTURER,
                    true
                ) || "Xiaomi".equals(Build.BRAND, true)
                        || "Xiaomi".equals(Build.MANUFACTURER, true)
            ) {
                // Reached only for a Redmi or Xiaomi brand or manufacturer. For example, BRAND
                // "Xiaomi" with MODEL "Redmi 9A" returns true, while MODEL "Redmi Note 8" with a
                // DEVICE not ending in 9A, Y5 or 3A returns false. The suffix match is
                // case-sensitive.
                return Build.MODEL.endsWith("9A") || Build.DEVICE.endsWith("9A")
                        || Build.MODEL.endsWith("Y5") || Build.DEVICE.endsWith("Y5")
                        || Build.MODEL.endsWith("3A") || Build.DEVICE.endsWith("3A")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * These format loaders are created in init and stay null if construction throws. Dispatch to a
     * null loader returns false through the elvis fallback.
     */
    private var nativeImpl: AdmobNativeImpl? = null

    private var bannerImpl: AdmobBannerImpl? = null

    private var interstitialImpl: InterstitialLoader? = null

    private var rewardedImpl: RewardedImpl? = null

    override fun getSupportSdk() = AdSdkType.ADMOB

    override fun init(context: Context, advertiseInitListener: AdvertiseInitConfig) {
        applicationContext =
            context.applicationContext
        this.advertiseInitListener = advertiseInitListener
        AdmobAdInfo.appContext = applicationContext
        AdmobAdInfo.sdkKey =
            AppMetaData.readMetaData(applicationContext, ADMOB_APP_ID)
        // A constructor failure is printed, not rethrown. Loaders built before the failing one are
        // kept, and later ones stay null.
        try {
            splashImpl = SplashImpl()
            nativeImpl = AdmobNativeImpl(applicationContext)
            bannerImpl = AdmobBannerImpl(applicationContext)
            interstitialImpl = InterstitialLoader()
            rewardedImpl = RewardedImpl()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Starts SDK setup at once with no follow-up action, so requests arriving before it
        // completes see the initializing state.
        invokeAfterInit(null)
    }

    /**
     * Written from the caller thread, the MobileAds completion callback and the coroutine
     * exception handler; volatile makes each write visible across them.
     */
    @Volatile
    internal var init = STATE_NOT_INIT

    private fun invokeAfterInit(runnable: Runnable?) {
        // Keeps a second setup from starting while one is running. The runnable passed in is not
        // run in that case.
        if (init == STATE_INIT_ING) {
            return
        }
        init = STATE_INIT_ING
        try {
            AdEventReporter.reportSdkInitStart(advertiseInitListener)
            // Setup runs on Dispatchers.IO inside Utils.scope(). An exception inside the coroutine
            // reaches the handler, which resets the state to not-initialized so the next request
            // starts setup again.
            Utils.scope().launch(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, t ->
                t.printStackTrace()
                init = STATE_NOT_INIT
            }) {
                // first init,wait result
                AppLovinPrivacySettings.setDoNotSell(true, applicationContext)
                // AppLovin is initialized before MobileAds, in the same coroutine.
                preInitMaxForRecommend()
                // The state becomes done only inside this completion callback. The pending
                // runnable runs after the success listener and the completion report.
                MobileAds.initialize(applicationContext!!) { initializationStatus ->
                    init = STATE_INIT_DONE
                    val statusMap = initializationStatus.adapterStatusMap
                    for (adapterClass in statusMap.keys) {
                        val status = statusMap[adapterClass]
                        String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status!!.description, status.latency
                        )
                    }
                    advertiseInitListener?.onInitSuccess(AdSdkType.ADMOB)
                    AdEventReporter.reportSdkInitComplete(advertiseInitListener)
                    runnable?.run()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // A synchronous failure while launching also resets the state, so a later request can
            // start setup again.
            init = STATE_NOT_INIT
        }
    }

    override fun startTestAd() {
        testMode()
    }

    /**
     * Only the ADMOB sdk type is accepted. The five format groups listed here match the ones
     * requestAdvertise dispatches.
     */
    override fun isSupport(type: AdSdkType?, adType: AdType): Boolean {
        if (type != AdSdkType.ADMOB) {
            return false
        }
        return when (adType) {
            AdType.NATIVE, AdType.NATIVE_VIDEO -> true
            AdType.BANNER -> true
            AdType.INTERSTITIAL -> true
            AdType.REWARDED_VIDEO -> true
            AdType.SPLASH -> true
            else -> false
        }
    }

    /**
     * Reads the MAX_SDK_KEY meta-data and initializes AppLovin with the "max" mediation provider;
     * the completion callback does nothing.
     */
    private fun preInitMaxForRecommend() {
        val initConfig = AppLovinSdkInitializationConfiguration.builder(
            AppMetaData.readMetaData(applicationContext, "MAX_SDK_KEY"),
            applicationContext
        )
            .setMediationProvider("max")
            .build()
        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance(applicationContext).initialize(initConfig) { }
    }

    /**
     * Opens the Google ad inspector on the application context and shows any error it reports as a
     * toast.
     */
    private fun testMode() {
        val request = AdRequest.Builder().build()
        request.isTestDevice(applicationContext!!)
        MobileAds.openAdInspector(applicationContext!!) { error ->
            ToastUtil.showToast(error?.message)
        }
    }

    override fun registerWebView(webView: WebView) {
        MobileAds.registerWebView(webView)
    }

    override fun <T : AdSdkUtils?> requestAdvertise(
        context: Context,
        adSdkType: AdSdkType,
        adType: AdType,
        adUnitId: String,
        bundle: Bundle?,
        advertiseListener: AdvertiseListener<T>
    ): Boolean {
        // Returns false on the devices matched above, before any sdk type or state check.
        if (isChinaSpecilDevice()) {
            return false
        }
        if (adSdkType != AdSdkType.ADMOB) {
            return false
        }

        // While setup is running, the listener gets an immediate error with code 9999, and the
        // call still returns true.
        if (init == STATE_INIT_ING) {
            advertiseListener.onAdError(
                AdvertiseError(
                    adSdkType,
                    adType,
                    AdmobAdInfo.sdkKey,
                    adUnitId,
                    9999,
                    "Advertise Component has Not inited！",
                    null
                )
            )
            return true
        }

        if (init != STATE_INIT_DONE) {
            // The weak reference keeps the queued replay from holding the caller's context. If the
            // context was collected by the time setup finishes, the request is skipped without
            // notifying the listener.
            val wkr = WeakReference<Context>(context)
            // The replay re-enters this method, which then sees the done state and dispatches to a
            // loader.
            invokeAfterInit(Runnable {
                wkr.get()?.let {
                    requestAdvertise(
                        it,
                        adSdkType,
                        adType,
                        adUnitId,
                        bundle,
                        advertiseListener
                    )
                }
            })
            return true
        }
        // Reported only once the SDK is ready, so a queued request is reported when it replays,
        // not when it is first made.
        AdEventReporter.reportAdRequest(adType, adUnitId, bundle, advertiseListener)
        // Each listener is cast to the type its loader expects. These casts are unchecked, because
        // T is erased at runtime.
        when (adType) {
            AdType.NATIVE, AdType.NATIVE_VIDEO -> {
                return nativeImpl?.loadNativeAd(context, adUnitId, bundle, advertiseListener as AdvertiseListener<AdvertiseResult>) ?: false
            }

            AdType.BANNER -> {
                return bannerImpl?.loadBannerAd(context, adUnitId, bundle, advertiseListener as AdvertiseListener<AdvertiseResult>) ?: false
            }

            AdType.INTERSTITIAL -> {
                return interstitialImpl?.loadInterstitial(context, adUnitId, bundle, advertiseListener as AdvertiseListener<AdSdkUtils>) ?: false
            }

            AdType.REWARDED_VIDEO -> {
                return rewardedImpl?.loadRewardedAd(context, adUnitId, bundle, advertiseListener) ?: false
            }

            AdType.SPLASH -> {
                return splashImpl?.loadSplashAd(context, adUnitId, bundle, advertiseListener) ?: false
            }
            else -> {
                return false
            }
        }
    }

    /**
     * This SDK does not support bindView, loadFaceBookNativeAd or getAdView; each of them throws.
     */
    override fun bindView(view: View, index: Int, gdsId: String) {
        throw RuntimeException("unsupport!!!")
    }

    override fun loadFaceBookNativeAd(
        act: Context,
        unitId: String,
        viewGroup: ViewGroup
    ) {
        throw RuntimeException("unsupport!!!")
    }

    override fun getAdView(context: Context, index: Int, gdsId: String, adLayoutId: Int): View {
        throw RuntimeException("unsupport!!!")
    }

    /**
     * Applies the same device, sdk type and state checks as requestAdvertise, but attaches the ad
     * into the given container. Only native and banner formats are handled here.
     */
    override fun <T : AdvertiseListener<*>> configAdvertise(
        viewGroup: ViewGroup,
        adSdkType: AdSdkType,
        adType: AdType,
        adUnitId: String,
        data: Bundle,
        listener: T
    ): Boolean {
        if (isChinaSpecilDevice()) {
            return false
        }

        if (adSdkType != AdSdkType.ADMOB) {
            return false
        }

        if (init == STATE_INIT_ING) {
            listener.onAdError(
                AdvertiseError(
                    adSdkType,
                    adType,
                    AdmobAdInfo.sdkKey,
                    adUnitId,
                    9999,
                    "Advertise Component has Not inited！",
                    null
                )
            )
            return true
        }

        // The container is held weakly across setup, and the replay is skipped if it has been
        // collected.
        val wkrView = WeakReference(viewGroup)

        if (init != STATE_INIT_DONE) {
            invokeAfterInit(Runnable {
                wkrView.get()?.let {
                    configAdvertise(it, adSdkType, adType, adUnitId, data, listener)
                }
            })
            return true
        }
        // As in requestAdvertise, the request is reported only after setup is done.
        AdEventReporter.reportAdRequest(adType, adUnitId, data, listener)
        when (adType) {
            AdType.NATIVE, AdType.NATIVE_VIDEO -> {
                return nativeImpl?.configAdvertise(viewGroup, adUnitId, data, listener as AdvertiseListener<AdvertiseResult>) ?: false
            }

            AdType.BANNER -> {
                return bannerImpl?.attachBannerAd(viewGroup, adUnitId, data, listener) ?: false
            }

            else -> {
                return false
            }
        }
    }

    /**
     * Deprecated entry point; its body is empty.
     */
    @Deprecated("")
    override fun requestAd(
        adSdkType: AdSdkType,
        adType: AdType,
        adUnitId: String,
        advertiseListener: AdvertiseListener<*>?
    ) {

    }

    override fun loadRewardAd(
        context: Context,
        unitId: String,
        adSdkType: AdSdkType,
        listener: AdmobLoadListener,
        autoLoad: Boolean
    ): RewardAd<*>? {
        // Always returns null here. Rewarded ads are served through requestAdvertise with
        // REWARDED_VIDEO.
        return null
    }

    companion object {
        private const val TAG = "AdvertiseImpl"

        private const val ADMOB_APP_ID = "com.google.android.gms.ads.APPLICATION_ID"

        /**
         * Values held in init: not started or failed, done, and in progress.
         */
        private const val STATE_NOT_INIT = 0
        private const val STATE_INIT_DONE = 1
        private const val STATE_INIT_ING = 2

    }
}
