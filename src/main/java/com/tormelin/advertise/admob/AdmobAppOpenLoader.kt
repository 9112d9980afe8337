/*
 * Starts an asynchronous AdMob app-open ad load and turns the SDK's outcome into calls on the
 * shared listener. load builds a request, optionally adding a content URL from the context and
 * extData, then passes AppOpenAd.load a callback. On failure that callback reports the error and
 * sends an AdvertiseError typed as SPLASH; on success it reports the load and wraps the ad in
 * AdMobAppOpenAd for onAdLoad. The Boolean only says whether a load was attempted, and results
 * arrive later through callback.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AdmobAppOpenLoader {

    fun load(
        context: Context?,
        adUnitId: String?,
        extData: Bundle?,
        callback: AdvertiseListener<AdSdkUtils>?
    ): Boolean {
        // Without a context no request is built and the caller gets false; no listener method is
        // called in this case.
        if (context == null) {
            return false
        }
        val builder = AdRequest.Builder()
        AdmobContentUrlHelper.applyContentUrl(context, builder, extData)
        val adRequest = builder.build()

        // A null adUnitId makes the !! below throw, which this catch logs; load still returns true
        // and callback is never called.
        try {
            // Load an ad.
            AppOpenAd.load(context,
                adUnitId!!,
                adRequest,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        AdEventReporter.reportLoadFail(extData, loadAdError, adUnitId, callback)
                        callback?.onAdError(
                            AdvertiseError(
                                AdSdkType.ADMOB,
                                AdType.SPLASH,
                                AdmobAdInfo.sdkKey,
                                adUnitId,
                                loadAdError.code,
                                loadAdError.message,
                                loadAdError.responseInfo
                            )
                        )
                    }

                    override fun onAdLoaded(ad: AppOpenAd) {
                        AdEventReporter.reportLoadSuccess(
                            extData, ad.adUnitId,
                            ad.responseInfo, callback
                        )
                        val admobAdvertiseResult = AdMobAppOpenAd(
                            AdSdkType.ADMOB, AdType.SPLASH,
                            AdmobAdInfo.sdkKey, adUnitId, ad
                        )
                        callback?.onAdLoad(admobAdvertiseResult)
                    }
                })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return true
    }

}
