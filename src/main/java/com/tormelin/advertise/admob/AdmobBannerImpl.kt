/*
 * Builds Admob banner AdViews in two ways. attachBannerAd empties a host ViewGroup and fills it
 * with a new AdView inside a BannerAdWrapView. It then starts the load and forwards SDK callbacks
 * straight to the caller's listener; clicks, closes, exposure and pay events go only to a
 * NormalAdvertiseListener. loadBannerAd instead creates a detached AdView and routes its paid and
 * lifecycle events into a BannerAd through BannerAdLoadListener. It hands that BannerAd to the
 * caller at once, before any load result arrives.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseData
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.AdvertiseViewHelper
import com.tormelin.advertise.NormalAdvertiseListener
import com.tormelin.advertise.admob.view.BannerAdWrapView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class AdmobBannerImpl(context: Context?) {
    companion object {
        const val TAG = "AdmobBannerImpl"
        /**
         * First reports the paid event, then replaces advertiseInfo.params with the value map,
         * then calls onPayEvent, so the listener already sees the new params.
         */
        private fun onBannerPaidEvent(
            params: Bundle?,
            adView: AdView,
            advertiseListener: AdvertiseListener<*>?,
            advertiseInfo: AdvertiseData,
            value: AdValue
        ) {
            AdEventReporter.reportOpenSuccess(
                params,
                adView.adUnitId,
                value,
                adView.responseInfo,
                advertiseListener
            )
            advertiseInfo.params = AdmobAdInfo.toAdValueMap(
                advertiseInfo,
                value,
                adView.responseInfo
            )
            if (null != advertiseListener && advertiseListener is NormalAdvertiseListener<*>) {
                advertiseListener.onPayEvent(advertiseInfo)
            }
        }
        @JvmStatic
        private fun notifyBannerPaidEvent(bannerAd: BannerAd, adValue: AdValue) {
            bannerAd.onPaid(adValue)
        }
    }

    private val bannerId = 108285963

    @Deprecated(message = " deprecated ")
    fun attachBannerAd(
        group: ViewGroup?,
        adUnitId: String?,
        params: Bundle?,
        advertiseListener: AdvertiseListener<*>?
    ): Boolean {
        // Returns false with no side effects for a null group. Otherwise it returns true whatever
        // the load outcome, because results arrive later through the listener.
        return group?.let {
            // Old ad views are removed first, so repeated calls replace the banner instead of
            // stacking banners.
            AdvertiseViewHelper.clearAdViews(it)
            val context = group.context

            val adView = AdView(context)
            adView.setAdSize(AdSize.BANNER)
            adView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
            // adUnitId must be non-null here, and by this point the group has already been
            // cleared.
            adView.setAdUnitId(adUnitId!!)

            val advertiseInfo = AdvertiseData(
                AdSdkType.ADMOB,
                AdType.BANNER,
                AdmobAdInfo.sdkKey,
                adUnitId
            )
            val bannerAdWrapView =
                BannerAdWrapView(context, adView)
            // The wrapper is added and sized MATCH_PARENT before the load starts, so the group
            // shows the banner's slot straight away.
            group.addView(
                bannerAdWrapView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            val advertiseRequestBuilder =
                AdManagerAdRequest.Builder()
            val adRequest = advertiseRequestBuilder.build()
            // Exceptions from loadAd are only printed. The method still returns true and no
            // onAdError is sent for them.
            try {
                adView.loadAd(adRequest)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            adView.setOnPaidEventListener { adValue ->
                onBannerPaidEvent(
                    params,
                    adView,
                    advertiseListener,
                    advertiseInfo,
                    adValue
                )
            }
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    if (null != advertiseListener && advertiseListener is NormalAdvertiseListener<*>) {
                        advertiseListener.onADClicked(
                            advertiseInfo
                        )
                    }
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    if (null != advertiseListener && advertiseListener is NormalAdvertiseListener<*>) {
                        advertiseListener.onAdClose(
                            advertiseInfo
                        )
                    }
                }

                // Any listener type gets onAdError, after the failure has been reported. The error
                // carries the SDK code, message and responseInfo.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    AdEventReporter.reportLoadFail(
                        params,
                        adError,
                        adUnitId,
                        advertiseListener
                    )
                    advertiseListener?.onAdError(
                        AdvertiseError(
                            AdSdkType.ADMOB,
                            AdType.BANNER,
                            AdmobAdInfo.sdkKey,
                            adUnitId,
                            adError.code,
                            adError.message, adError.responseInfo
                        )
                    )
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    if (null != advertiseListener && advertiseListener is NormalAdvertiseListener<*>) {
                        advertiseListener.onAdExposure(advertiseInfo)
                    }
                }

                override fun onAdLoaded() {
                    AdEventReporter.reportLoadSuccess(
                        params,
                        adView.adUnitId,
                        adView.responseInfo,
                        advertiseListener
                    )
                    val responseInfo = adView.responseInfo
                    // The mediation adapter class name is stored in errorMessage; a null
                    // responseInfo leaves it null.
                    advertiseInfo.errorMessage = responseInfo?.mediationAdapterClassName
                    advertiseListener?.onAdLoaded(advertiseInfo)

                }

                // onAdExposure is also sent on open, so a NormalAdvertiseListener can receive it
                // from both impression and open.
                override fun onAdOpened() {
                    if (null != advertiseListener && advertiseListener is NormalAdvertiseListener<*>) {
                        advertiseListener.onAdExposure(
                            advertiseInfo
                        )
                    }
                }
            }
            return true
        } ?: false
    }

    private val maxRetries = 5

    /**
     * Always returns true. The BannerAd already holds the AdView when onAdLoad gets it, so the
     * caller places the view itself. Later load results reach the BannerAd through
     * BannerAdLoadListener, not through this listener.
     */
    fun loadBannerAd(
        context: Context,
        adUnitId: String,
        params: Bundle?,
        advertiseListener: AdvertiseListener<AdvertiseResult>?
    ): Boolean {
        val bannerAd =
            BannerAd(AdSdkType.ADMOB, AdType.BANNER, AdmobAdInfo.sdkKey, adUnitId)
        val adView = AdView(context)
        adView.setAdSize(AdSize.BANNER)
        adView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
        adView.setAdUnitId(adUnitId)

        val advertiseRequestBuilder =
            AdManagerAdRequest.Builder()
        val adRequest = advertiseRequestBuilder.build()
        // As in attachBannerAd, a throw from loadAd is printed and swallowed, and the method still
        // reports true.
        try {
            adView.loadAd(adRequest)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        adView.setOnPaidEventListener { adValue ->
            notifyBannerPaidEvent(
                bannerAd,
                adValue
            )
        }
        adView.adListener = BannerAdLoadListener(bannerAd)
        bannerAd.setAdView(adView)
        advertiseListener?.onAdLoad(bannerAd)
        return true
    }
}
