/*
 * Connects the AppLovin MAX SDK to the app's advertising manager. It is registered as an
 * AdvertiseManager service through AutoService. init keeps the application context and starts SDK
 * setup, unless a GDPR gate says to wait. requestAdvertise holds requests in a queue while the SDK
 * is not ready, then replays them on the main thread once the setup callback has created one
 * loader per ad format. After setup, each supported ad type goes to its own loader.
 */
package com.tormelin.maxadvertise

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.MainThread
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.tormelin.AppMetaData
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseApiAdapter
import com.tormelin.advertise.AdvertiseListener
import com.tormelin.advertise.AdvertiseManager
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.AdvertiseSdkListener
import com.tormelin.advertise.GdprDataUpdate
import com.google.auto.service.AutoService
import util.ThreadUtils
import ads.max.AppOpenAdLoader
import ads.max.MaxAdHelper
import ads.max.MaxBannerImpl
import ads.max.MaxInterstitialLoader
import ads.max.MaxNativeAdLoader2
import ads.max.MaxRewardAdLoader
import logging.ErrorLogger
import java.lang.ref.WeakReference

@AutoService(AdvertiseManager::class)
class MaxAdvertiseImpl : AdvertiseApiAdapter() {

    companion object {
        private const val SDK_KEY = "MAX_SDK_KEY"
        private const val TAG = "MaxAdvertiseImpl"

        /**
         * The state goes from 0 to 2 when setup starts and from 2 to 1 in the SDK callback. It
         * returns to 0 only if starting setup throws.
         */
        private const val STATE_NOT_INIT: Int = 0
        private const val STATE_INIT_DONE: Int = 1
        private const val STATE_INIT_ING: Int = 2
    }

    /**
     * Volatile so that a read on any thread sees the latest state written by initSdk or by its
     * completion callback.
     */
    @Volatile
    private var init = STATE_NOT_INIT

    private var gdprDataUpdate: GdprDataUpdate? = null

    /**
     * Holds requests that came in before setup finished. It is null when nothing is waiting, and
     * it is drained and reset on the main thread.
     */
    private var delayWorkAfterInit: ArrayList<Runnable>? = null

    private var applicationContext: Context? = null

    private var nativeImpl: MaxNativeAdLoader2? = null
    private var bannerImpl: MaxBannerImpl? = null
    private var splashImpl: AppOpenAdLoader? = null
    private var rewardedImpl: MaxRewardAdLoader? = null
    private var interstitialImpl: MaxInterstitialLoader? = null

    override fun getSupportSdk(): AdSdkType {
        return AdSdkType.MAX
    }

    override fun init(context: Context, listener: AdvertiseSdkListener?) {
        super.init(context, listener)
        this.applicationContext = context.applicationContext
        MaxAdHelper.appContext = applicationContext
        checkToInitSDK(context)
    }

    /**
     * Only MAX is supported, with splash, banner, native, native video, interstitial or rewarded
     * video. Any other type, null included, gives false.
     */
    override fun isSupport(type: AdSdkType?, type1: AdType?): Boolean {
        if (type !== AdSdkType.MAX) {
            return false
        }
        return when (type1) {
            AdType.SPLASH, AdType.BANNER, AdType.NATIVE, AdType.NATIVE_VIDEO, AdType.INTERSTITIAL, AdType.REWARDED_VIDEO -> true
            else -> false
        }
    }

    @MainThread
    override fun <T : AdSdkUtils> requestAdvertise(
        context: Context?,
        type: AdSdkType?,
        type1: AdType?,
        s: String?,
        bundle: Bundle?,
        v_: AdvertiseListener<T>?,
    ): Boolean {
        if (type !== AdSdkType.MAX) {
            return false
        }
        if (!isSupport(type, type1)) {
            return false
        }

        // Each request retries setup, so a request after a failed or GDPR-deferred start can begin
        // it. initSdk returns at once once setup has begun.
        checkToInitSDK(context!!)
        if (init != STATE_INIT_DONE) {
            // Queue the request until the SDK has finished initializing
            if (delayWorkAfterInit == null) {
                delayWorkAfterInit = ArrayList()
            }
            // The queued work holds the context weakly. If the context is collected before setup
            // finishes, the request is dropped and its listener is not called.
            val reference = WeakReference(context)
            val runnable = Runnable {
                val context = reference.get() ?: return@Runnable
                // Re-entry runs the same checks, and since init is done by then, the request goes
                // straight to dispatch.
                requestAdvertise(
                    context,
                    type,
                    type1,
                    s,
                    bundle,
                    v_
                )
            }
            delayWorkAfterInit?.add(runnable)
            // True here means the request was accepted and queued, not that an ad was loaded.
            return true
        }

        // Each listener is cast to the type its loader expects. If a loader is null, the call
        // gives false.
        return when (type1) {
            AdType.NATIVE, AdType.NATIVE_VIDEO -> {
                nativeImpl?.loadAd(context, s, bundle, v_ as AdvertiseListener<AdvertiseResult>) ?: false
            }

            AdType.BANNER -> {
                bannerImpl?.loadBanner(context, s, bundle, v_ as AdvertiseListener<AdvertiseResult>)
                    ?: false
            }

            AdType.REWARDED_VIDEO -> {
                rewardedImpl?.loadAd(context, s, bundle, v_ as AdvertiseListener<AdSdkUtils>)
                    ?: false
            }

            AdType.SPLASH -> {
                splashImpl?.loadAd(context, s, bundle, v_ as AdvertiseListener<AdSdkUtils>)
                    ?: false
            }

            AdType.INTERSTITIAL -> {
                interstitialImpl?.loadAd(context, s, bundle, v_ as AdvertiseListener<AdSdkUtils>) ?: false
            }

            else -> false
        }
    }

    override fun <T : AdvertiseListener<*>?> configAdvertise(
        group: ViewGroup?,
        type: AdSdkType?,
        type1: AdType?,
        s: String?,
        bundle: Bundle?,
        v_: T,
    ): Boolean {
        // This adapter configures no ad type into a view group, so the call always returns false.
        return false
    }

    override fun setGDPRUpdate(gdprDataUpdate: GdprDataUpdate?) {
        this.gdprDataUpdate = gdprDataUpdate
    }

    /**
     * With no GDPR gate set, setup starts at once. With a gate, setup starts only when shouldInit
     * is true; until then, requests keep queuing.
     */
    private fun checkToInitSDK(context: Context) {
        gdprDataUpdate?.let {
            if (it.shouldInit()) {
                initSdk(context)
            }
        } ?: run {
            initSdk(context)
        }
    }

    /**
     * 清除排队中的请求（在初始化失败的情况下）
     */
    private fun clearDelayWork() {
        ThreadUtils.runOnMainThread {
            val temp = delayWorkAfterInit
            delayWorkAfterInit = null
        }
    }

    private fun initSdk(context: Context) {
        // Returns early both while setup runs and after it has succeeded, so a successful setup
        // runs only once.
        if (init != STATE_NOT_INIT) {
            return
        }
        init = STATE_INIT_ING
        try {
            // The SDK key is read from manifest meta-data under the SDK_KEY prefix, with null as
            // the default.
            val key = AppMetaData.readMetaDataWithPrefix(context, SDK_KEY, null)
            val initConfig = AppLovinSdkInitializationConfiguration.builder(key, context)
                .setMediationProvider("max")
                .build()
            AppLovinSdk.getInstance(context).initialize(initConfig) { config ->
                bannerImpl = MaxBannerImpl()
                splashImpl = AppOpenAdLoader()
                rewardedImpl = MaxRewardAdLoader()
                nativeImpl = MaxNativeAdLoader2()
                interstitialImpl = MaxInterstitialLoader()
                init = STATE_INIT_DONE
                tryStartDelayWork()
            }
        } catch (th: Throwable) {
            // Resetting to not-initialized lets a later request retry setup, and the queued
            // requests are discarded.
            init = STATE_NOT_INIT
            clearDelayWork()
            ErrorLogger.logError(th)
        }
    }

    private fun tryStartDelayWork() {
        ThreadUtils.runOnMainThread {
            // The list is swapped out before the queued work runs, so any request that re-enters
            // requestAdvertise cannot change the list being iterated.
            val temp = delayWorkAfterInit
            delayWorkAfterInit = null
            temp?.forEach {
                it.run()
            }
        }
    }

    override fun startTestAd() {
        AppLovinSdk.getInstance(applicationContext).showMediationDebugger()
    }
}
