/*
 * Wraps one loaded AdMob app-open ad so the shared advertising layer can show it, expire it and
 * release it. The constructor copies the SDK type, ad type, app id and unit id into the base
 * fields and records the load time that isExpired uses. show attaches a full-screen callback and a
 * paid-event listener, which share one AdvertiseData, and then displays the ad. Those hooks turn
 * SDK events into listener calls and AdEventReporter reports. The callbacks and the paid handler
 * read the ad through this object, so they expect ad to still be set when they fire.
 */
package com.tormelin.advertise.admob

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseAdBase
import com.tormelin.advertise.AdvertiseData
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.RewardVediolAdvertiseListener
import com.tormelin.common.CommonConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd

class AdMobAppOpenAd(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    appOpenAd: AppOpenAd
) : AdvertiseAdBase() {
    var ad: AppOpenAd? = appOpenAd
    /**
     * Set when the wrapper is built, and treated as the moment the ad was loaded.
     */
    var loadTime = System.currentTimeMillis()

    init {
        this.adSdkType = adSdkType
        this.appId = appId
        this.adUnitId = adUnitId
        this.adType = adType
        this.ad = appOpenAd
        this.adapterClassName = ad?.responseInfo?.mediationAdapterClassName
    }

    override fun release() {
        ad?.let {
            ad = null
        }
    }

    /**
     * The ad counts as expired once more than 4 * 3600000 = 14,400,000 ms (four hours) have passed
     * since loadTime; at exactly four hours it still counts as fresh.
     */
    override fun isExpired(): Boolean {
        return System.currentTimeMillis() - loadTime > 4 * 3600000
    }

    override fun show(
        activity: Activity,
        bundle: Bundle,
        listener: RewardVediolAdvertiseListener
    ) {
        if (CommonConfig.isDebug) {
            Toast.makeText(
                activity,
                ad!!.responseInfo.mediationAdapterClassName, Toast.LENGTH_SHORT
            ).show()
        }
        // The callback and the paid listener share one AdvertiseData, so params filled in on a
        // paid event stay on the same object that the later listener calls receive.
        val data = AdvertiseData(this)
        // Both hooks are attached before show, so events raised during display reach the listener.
        ad!!.fullScreenContentCallback = AppOpenAdCallback(listener, data, bundle, this)
        ad!!.setImmersiveMode(true)
        ad!!.onPaidEventListener = OnPaidEventListener { adValue: AdValue ->
            reportPaidEvent(bundle, this, listener, data, adValue)
        }
        // If show throws, the exception becomes an onAdError tagged ADMOB and SPLASH that carries
        // the exception and its message.
        try {
            ad!!.show(activity)
        } catch (e: Throwable) {
            listener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.SPLASH,
                    AdmobAdInfo.sdkKey,
                    adUnitId,
                    9999,
                    e.message,
                    e
                )
            )
        }
    }

    private class AppOpenAdCallback(
        private val listener: RewardVediolAdvertiseListener,
        private val data: AdvertiseData,
        private val bundle: Bundle,
        private val adMob: AdMobAppOpenAd
    ) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            val adUnitId = adMob.adUnitId
            val responseInfo = adMob.ad!!.responseInfo
            AdEventReporter.reportAdClose(bundle, adUnitId, responseInfo, listener)
            listener.onAdClose(data)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            val adUnitId = adMob.adUnitId
            val responseInfo = adMob.ad!!.responseInfo
            AdEventReporter.reportOpenFail(bundle, adUnitId, responseInfo, adError, listener)
            listener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB, AdType.SPLASH, AdmobAdInfo.sdkKey,
                    adMob.adUnitId, adError.code, adError.toString(), adError
                )
            )
        }

        override fun onAdClicked() {
            listener.onADClicked(data)
        }

        override fun onAdShowedFullScreenContent() {
            listener.onAdExposure(data)
        }
    }

    companion object {
        /**
         * On a paid event, this reports an open success with the revenue value, stores the map
         * built by toAdValueMap in data.params and then passes data to onPayEvent.
         */
        private fun reportPaidEvent(
            bundle: Bundle,
            adMob: AdMobAppOpenAd,
            listener: RewardVediolAdvertiseListener,
            data: AdvertiseData,
            adValue: AdValue
        ) {
            val value = adMob.ad!!
            val adUnitId = value.adUnitId
            AdEventReporter.reportOpenSuccess(bundle, adUnitId, adValue, value.responseInfo, listener)
            data.params = AdmobAdInfo.toAdValueMap(
                data,
                adValue,
                adMob.ad!!.responseInfo
            )
            listener.onPayEvent(data)
        }
    }
}
