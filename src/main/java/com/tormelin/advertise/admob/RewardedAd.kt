/*
 * Holds a loaded AdMob InterstitialAd and shows it through the reward-video listener interface.
 * show attaches a full-screen callback and a paid-event listener to the ad, then shows it. The
 * callback maps click, exposure, dismissal and show failure to listener calls and reports. Paid
 * events go through the companion to AdEventReporter.reportOpenSuccess and onPayEvent.
 * interstitialAd must be set before show or any callback runs, because every access uses !!.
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
import com.google.android.gms.ads.interstitial.InterstitialAd

class RewardedAd : AdvertiseAdBase() {

    var interstitialAd: InterstitialAd? = null

    /**
     * Always returns false, so this type never reports a reward as ready.
     */
    override fun isRewardReady(): Boolean {
        return false
    }

    override fun show(activity: Activity, bundle: Bundle, listener: RewardVediolAdvertiseListener) {
        if (CommonConfig.isDebug) {
            Toast.makeText(
                activity,
                interstitialAd!!.responseInfo.mediationAdapterClassName,
                Toast.LENGTH_SHORT
            ).show()
        }

        // One AdvertiseData is made per show and shared by the callback and the paid listener, so
        // params set on a paid event are visible in later reward and close notifications.
        val adInfo = AdvertiseData(this)
        interstitialAd!!.fullScreenContentCallback =
            RewardedFullScreenCallback(listener, adInfo, bundle, this)
        interstitialAd!!.setImmersiveMode(true)
        interstitialAd!!.onPaidEventListener =
            OnPaidEventListener { adValue -> onPaidEvent(bundle, this, listener, adInfo, adValue) }
        // Callbacks are attached before show so that events from this show reach them; if show
        // throws, the error is caught and printed and nothing is sent to the listener.
        try {
            interstitialAd!!.show(activity)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    class RewardedFullScreenCallback(
        val listener: RewardVediolAdvertiseListener,
        val adInfo: AdvertiseData?,
        val bundle: Bundle?,
        val rewardedAd: RewardedAd
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            listener.onADClicked(adInfo)
        }

        /**
         * Dismissal is treated as earning the reward: the close report comes first, then
         * onAdReward, then onAdClose.
         */
        override fun onAdDismissedFullScreenContent() {
            val adUnitId = rewardedAd.adUnitId
            val responseInfo =
                rewardedAd.interstitialAd!!.responseInfo
            AdEventReporter.reportAdClose(bundle, adUnitId, responseInfo, listener);
            listener.onAdReward(adInfo)
            listener.onAdClose(adInfo)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            val adUnitId = rewardedAd.adUnitId
            val responseInfo =
                rewardedAd.interstitialAd!!.responseInfo
            AdEventReporter.reportOpenFail(bundle, adUnitId, responseInfo, adError, listener)
            // The message is the AdError's toString and the AdError itself is the last argument,
            // whereas load failures pass the ResponseInfo there.
            listener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB, AdType.INTERSTITIAL,
                    AdmobAdInfo.sdkKey, rewardedAd.adUnitId, adError.code,
                    adError.toString(), adError
                )
            )
        }

        override fun onAdShowedFullScreenContent() {
            listener.onAdExposure(adInfo)
        }
    }

    companion object {
        fun onPaidEvent(
            bundle: Bundle?,
            rewardedAd: RewardedAd,
            listener: RewardVediolAdvertiseListener,
            adInfo: AdvertiseData,
            adValue: AdValue
        ) {
            reportPaidEvent(bundle, rewardedAd, listener, adInfo, adValue);
        }

        fun reportPaidEvent(
            bundle: Bundle?,
            rewardedAd: RewardedAd,
            listener: RewardVediolAdvertiseListener,
            adInfo: AdvertiseData,
            adValue: AdValue
        ) {
            // Reads the unit id from the SDK ad, not from the wrapper's adUnitId field. The
            // open-success report comes before the value map is attached and onPayEvent is called.
            val adUnitId = rewardedAd.interstitialAd!!.adUnitId
            AdEventReporter.reportOpenSuccess(
                bundle,
                adUnitId,
                adValue,
                rewardedAd.interstitialAd!!.responseInfo,
                listener
            )

            adInfo.params =
                AdmobAdInfo.toAdValueMap(adInfo, adValue, rewardedAd.interstitialAd!!.responseInfo)
            listener.onPayEvent(adInfo)
        }
    }
}
