/*
 * Starts a banner load. It builds a MaxBannerAd and wires a MaxAdView's revenue and ad listeners
 * to it, then hands the object to the caller before the SDK finishes loading. Later SDK callbacks
 * go to MaxBannerListener, which updates the MaxBannerAd and calls its notify methods. Those calls
 * reach only the listener later given to MaxBannerAd.show.
 */
package ads.max

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener
import com.tormelin.advertise.AdvertiseResult

class MaxBannerImpl {
    fun loadBanner(
        context: Context,
        adUnitId: String?,
        extras: Bundle?,
        listener: AdvertiseListener<AdvertiseResult>?
    ): Boolean {
        // A null or empty id returns false and creates no view.
        if (adUnitId.isNullOrEmpty()) {
            return false
        }
        val ad = MaxBannerAd(AdSdkType.MAX, AdType.BANNER, MaxAdHelper.noHasTag, adUnitId)
        val maxAdView = MaxAdView(adUnitId, context)
        // A missing AD_POSITION_ID extra becomes an empty placement.
        val placement = extras?.getString("AD_POSITION_ID", "") ?: ""
        maxAdView.setPlacement(placement)
        maxAdView.setRevenueListener(MaxAdRevenueListener { revenue ->
            onRevenue(
                ad,
                revenue
            )
        })
        maxAdView.setListener(MaxBannerListener(ad, adUnitId))
        ad.adView = maxAdView
        maxAdView.loadAd()
        // Called right after loadAd is started, not on SDK success; true only means a request was
        // issued.
        listener?.onAdLoad(ad)
        return true
    }

    class MaxBannerListener(
        private val adResult: MaxBannerAd,
        private val adUnitId: String?
    ) : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            // Stores the ad and its revenue map, then reports loaded and exposure together.
            // Exposure is therefore tied to the load, since onAdDisplayed does nothing.
            adResult.currentAd = ad
            MaxAdHelper.attachRevenue(adResult, ad)
            adResult.notifyLoaded()
            adResult.notifyExposure()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            adResult.notifyLoadError(error)
        }

        override fun onAdDisplayed(ad: MaxAd) = Unit

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            adResult.notifyDisplayError(
                AdvertiseError(
                    AdSdkType.MAX,
                    AdType.BANNER,
                    MaxAdHelper.noHasTag,
                    adUnitId,
                    error.code,
                    error.message,
                    error.mediatedNetworkErrorMessage
                )
            )
        }

        override fun onAdHidden(ad: MaxAd) {
            adResult.notifyClosed()
        }

        override fun onAdCollapsed(ad: MaxAd) = Unit

        override fun onAdExpanded(ad: MaxAd) = Unit

        override fun onAdClicked(ad: MaxAd) {
            adResult.notifyClicked()
        }
    }

    companion object {
        const val TAG = "MaxBannerImpl"

        /**
         * Every revenue callback goes to notifyPaid.
         */
        private fun onRevenue(adResult: MaxBannerAd, revenue: MaxAd) {
            adResult.notifyPaid(revenue)
        }
    }
}
