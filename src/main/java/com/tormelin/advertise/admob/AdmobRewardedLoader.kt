/*
 * Starts an asynchronous AdMob rewarded ad load and reports the result through the shared
 * listener. The request is built with AdManagerAdRequest.Builder, optionally given a content URL
 * from the context and extData. On failure the load error is reported and an AdvertiseError typed
 * REWARDED_VIDEO is sent. On success the load is reported and the SDK ad is wrapped in
 * AdmobRewardedAd, which stamps its creation time, before onAdLoad.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class AdmobRewardedLoader {
    fun load(
        context: Context?,
        adUnitId: String?,
        extData: Bundle?,
        callback: AdvertiseListener<AdSdkUtils>?
    ): Boolean {
        // A null context yields false with no listener call; otherwise the method returns true
        // even if starting the load threw.
        if (context == null) {
            return false
        }
        val builder = AdManagerAdRequest.Builder()
        AdmobContentUrlHelper.applyContentUrl(context, builder, extData)
        val adRequest = builder.build()

        try {
            RewardedAd.load(context, adUnitId!!, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdEventReporter.reportLoadFail(extData, loadAdError, adUnitId, callback)
                    callback?.onAdError(
                        AdvertiseError(
                            AdSdkType.ADMOB,
                            AdType.REWARDED_VIDEO,
                            AdmobAdInfo.sdkKey,
                            adUnitId,
                            loadAdError.code,
                            loadAdError.message,
                            loadAdError.responseInfo
                        )
                    )
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    AdEventReporter.reportLoadSuccess(
                        extData, rewardedAd.adUnitId,
                        rewardedAd.responseInfo, callback
                    )
                    // The wrapper gets the adUnitId passed in, while the success report above uses
                    // the unit id read from the loaded ad.
                    val ad = AdmobRewardedAd(
                        AdSdkType.ADMOB, AdType.REWARDED_VIDEO,
                        AdmobAdInfo.sdkKey, adUnitId, rewardedAd
                    )
                    callback?.onAdLoad(ad)
                }
            })
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return true
    }
}
