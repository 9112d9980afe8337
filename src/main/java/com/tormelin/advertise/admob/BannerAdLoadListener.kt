/*
 * Maps each AdMob callback of a banner's AdView to one method of the BannerAd given, so load
 * results, clicks, closes and impressions reach that banner.
 */
package com.tormelin.advertise.admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Hands the events of a banner's AdView to its BannerAd.
 */
class BannerAdLoadListener(private val bannerAd: BannerAd) : AdListener() {
    override fun onAdLoaded() {
        bannerAd.onLoaded()
    }

    /**
     * The LoadAdError is passed on whole.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        bannerAd.onLoadFailed(adError)
    }

    override fun onAdClicked() {
        bannerAd.reportClick()
    }

    override fun onAdClosed() {
        bannerAd.reportClose()
    }

    override fun onAdImpression() {
        bannerAd.reportExposure()
    }
}
