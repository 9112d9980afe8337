/*
 * Starts an AdMob interstitial load and turns the SDK's load callback into this library's listener
 * calls. On success, the loaded InterstitialAd is wrapped in a RewardedAd tagged as INTERSTITIAL,
 * passed to onAdLoad, and the load is then reported. On failure, the failure is reported first and
 * an AdvertiseError built from the LoadAdError is then sent to the listener.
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
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoader {

    class InterstitialLoadCallback(
        val listener: AdvertiseListener<AdSdkUtils>?,
        val adUnitId: String?,
        val bundle: Bundle?
    ) : InterstitialAdLoadCallback() {
        /**
         * The wrapper is built only when a listener exists, but the success report always runs. It
         * takes the unit id from the loaded ad, not from the constructor.
         */
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            if (listener != null) {
                val rewardedAd = RewardedAd()
                rewardedAd.adSdkType = AdSdkType.ADMOB
                rewardedAd.adType = AdType.INTERSTITIAL
                rewardedAd.adUnitId = adUnitId
                rewardedAd.sdkKey = AdmobAdInfo.sdkKey
                rewardedAd.interstitialAd = interstitialAd
                listener.onAdLoad(rewardedAd)
            }

            AdEventReporter.reportLoadSuccess(
                bundle,
                interstitialAd.adUnitId,
                interstitialAd.responseInfo,
                listener
            )
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            AdEventReporter.reportLoadFail(bundle, adError, adUnitId, listener)
            listener?.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.INTERSTITIAL,
                    AdmobAdInfo.sdkKey,
                    adUnitId,
                    adError.code,
                    adError.message,
                    adError.responseInfo
                )
            )
        }
    }

    /**
     * Always returns true. A null context or unit id makes the !! throw inside the try, where it
     * is caught and printed, and no callback fires.
     */
    fun loadInterstitial(
        context: Context?,
        adUnitId: String?,
        bundle: Bundle?, listener: AdvertiseListener<AdSdkUtils>?
    ): Boolean {
        val builder = AdRequest.Builder()
        // The content URL is applied to the builder before build, so it becomes part of the
        // request.
        AdmobContentUrlHelper.applyContentUrl(context, builder, bundle)
        val adRequest = builder.build()
        try {
            InterstitialAd.load(
                context!!,
                adUnitId!!,
                adRequest,
                InterstitialLoadCallback(listener, adUnitId, bundle)
            )
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        return true
    }
}
