/*
 * Holds one loaded AdMob rewarded ad and shows it at most once, turning the SDK's full-screen,
 * paid and reward callbacks into calls on a RewardVediolAdvertiseListener. init records the
 * mediation adapter name and the creation time that isExpired uses. show rejects a missing or
 * already shown ad, installs callbacks that all share one AdvertiseData, and starts the ad. The
 * companion functions do the reporting for paid and reward events. release detaches the callbacks
 * and drops the ad reference.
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
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

class AdmobRewardedAd(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    rewardedAd: RewardedAd
) : AdvertiseAdBase() {
    var rewardedAd: RewardedAd? = null
    /**
     * Set at the end of show; once it is true, show refuses and isExpired reports true.
     */
    var showed: Boolean = false

    /**
     * 创建时间（ms）
     */
    var createdAt: Long = 0L

    /**
     * Expired after any show attempt, or when more than 4 hours (14,400,000 ms) have passed since
     * init.
     */
    override fun isExpired(): Boolean {
        if (showed) return true
        val now = System.currentTimeMillis()
        val fourHoursMs = 4 * 60 * 60 * 1000L
        return (now - createdAt) > fourHoursMs
    }
    /**
     * Removes the callbacks and the paid listener before dropping the reference, so later SDK
     * events reach no listener; a later show then fails with the null-ad error.
     */
    override fun release() {
        rewardedAd?.run {
            fullScreenContentCallback = null
            setOnPaidEventListener(null)
            rewardedAd = null
        }

    }

    init {
        this.adSdkType = adSdkType
        this.adType = adType
        this.appId = appId
        this.adUnitId = adUnitId
        this.rewardedAd = rewardedAd

        mediationAdapterClassName = rewardedAd.responseInfo?.mediationAdapterClassName
        createdAt = System.currentTimeMillis()
    }

    override fun show(
        activity: Activity,
        extData: Bundle?,
        listener: RewardVediolAdvertiseListener?
    ) {
        // Both guards report error code 9997 to the listener and return without touching the SDK.
        if (rewardedAd == null) {
            (AdvertiseError(
                AdSdkType.ADMOB,
                AdType.REWARDED_VIDEO,
                AdmobAdInfo.sdkKey,
                adUnitId,
                9997,
                "mRewardedAd is null ",
                Exception("mRewardedAd is null ")
            )).also {
                listener?.onAdError(it)
            }
            return
        }
        if (showed) {
            listener?.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.REWARDED_VIDEO,
                    AdmobAdInfo.sdkKey,
                    adUnitId,
                    9997,
                    "illegal state  ,ad has showed",
                    Exception("illegal state  ,ad has showed")
                )
            )
            return
        }
        // Add event callback before showing the ad
        if (CommonConfig.showMediationToast) {
            Toast.makeText(activity, rewardedAd!!.responseInfo.mediationAdapterClassName, Toast.LENGTH_SHORT).show()
        }
        // One AdvertiseData instance goes to every callback of this show, so params set by a paid
        // event are visible on later click, close and reward calls.
        val data = AdvertiseData(this@AdmobRewardedAd)
        rewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                listener?.onADClicked(data)
            }

            // On dismissal the close is reported first, then the callback and paid listener are
            // detached before the listener hears onAdClose.
            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                val adHashCode = rewardedAd!!.responseInfo
                AdEventReporter.reportAdClose(extData,adUnitId,adHashCode,listener)
                rewardedAd?.fullScreenContentCallback = null
                rewardedAd?.setOnPaidEventListener(null)
                listener?.onAdClose(data)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                val adHashCode = rewardedAd!!.responseInfo
                AdEventReporter.reportOpenFail(extData, adUnitId, adHashCode, adError, listener)
                listener?.onAdError(
                    AdvertiseError(
                        AdSdkType.ADMOB,
                        AdType.REWARDED_VIDEO,
                        AdmobAdInfo.sdkKey,
                        adUnitId,
                        adError.code,
                        adError.message,
                        adError
                    )
                )
            }

            override fun onAdShowedFullScreenContent() {
                listener?.onAdExposure(data)
            }
        }
        // Paid events go through reportPaidEvent, which also sends the open-success report, so
        // that report follows the paid event rather than onAdShowedFullScreenContent.
        rewardedAd!!.setOnPaidEventListener { adValue ->
            reportPaidEvent(extData,this,listener, data, adValue)
        }

        try {
            // Read before show so the reward callback uses this value instead of reading
            // rewardedAd later.
            val responseInfo = rewardedAd?.responseInfo
            rewardedAd!!.show(activity) {rewardItem->
                reportReward(extData,adUnitId,responseInfo,listener,data,rewardItem)
            }
        } catch (throwable: Throwable) {
            // A show that throws is reported with code 999, with the original throwable wrapped in
            // an Exception.
            throwable.printStackTrace()
            val errMsg = "show ad error:" + throwable.message
            listener?.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.REWARDED_VIDEO,
                    AdmobAdInfo.sdkKey,
                    adUnitId,
                    999,
                    errMsg,
                    Exception(throwable)
                )
            )
        }
        // Set after the try, so even a show that threw marks the ad as shown and therefore
        // expired.
        showed = true
    }

    companion object {
        private fun dispatchPaidEvent(
            extData: Bundle?,
            ad: AdmobRewardedAd,
            listener: RewardVediolAdvertiseListener?,
            data: AdvertiseData,
            adValue: AdValue
        ) {
            // 上报打开成功
            val adUnitId = ad.rewardedAd!!.adUnitId
            // Reports open success with the paid value, then stores the value map on data before
            // forwarding it through onPayEvent.
            AdEventReporter.reportOpenSuccess(extData, adUnitId,adValue, ad.rewardedAd!!.responseInfo,listener)
            data.params = AdmobAdInfo.toAdValueMap(data, adValue, ad.rewardedAd!!.responseInfo)
            listener?.onPayEvent(data)
        }

        private fun dispatchReward(
            extData: Bundle?,
            adUnitId: String?,
            responseInfo: ResponseInfo?,
            listener: RewardVediolAdvertiseListener?,
            data: AdvertiseData,
            rewardItem: RewardItem
        ) {
            // 上报激励
            AdEventReporter.reportRewardEarn(extData, adUnitId, responseInfo, listener)
            rewardItem.amount
            rewardItem.type
            // After the reward report, the listener receives only the shared data.
            listener?.onAdReward(data)
        }

        /**
         * Public entry points that forward their arguments unchanged to the private dispatch
         * functions.
         */
        fun reportPaidEvent(
            extData: Bundle?,
            ad: AdmobRewardedAd,
            listener: RewardVediolAdvertiseListener?,
            data: AdvertiseData,
            adValue: AdValue
        ) {
            dispatchPaidEvent(extData, ad, listener, data, adValue)
        }

        fun reportReward(
            extData: Bundle?,
            adUnitId: String?,
            responseInfo: ResponseInfo?,
            listener: RewardVediolAdvertiseListener?,
            data: AdvertiseData,
            rewardItem: RewardItem
        ) {
            dispatchReward(extData, adUnitId, responseInfo, listener, data, rewardItem)
        }
    }
}
