/*
 * Feeds MAX native ad callbacks into the holder built by MaxNativeAdLoader2 and reports load
 * results to the caller's listener.
 */
package ads.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener
import com.tormelin.advertise.AdvertiseResult

class MaxNativeListener(
    val holder: MaxNativeAdHolder,
    val listener: AdvertiseListener<AdvertiseResult>?,
    val adUnitId: String
) : MaxNativeAdListener() {
    /**
     * The rendered view is ignored; the holder gets the ad and its revenue before the caller is
     * told it loaded.
     */
    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        holder.loadedAd = ad
        MaxAdHelper.attachRevenue(holder, ad)
        listener?.onAdLoad(holder)
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        holder.notifyClicked()
    }

    override fun onNativeAdExpired(ad: MaxAd) {
        // Only flags the holder; no reload starts here.
        holder.forceReload = true
    }

    /**
     * Reports the constructor's adUnitId rather than failedAdUnitId, and passes MAX's code and
     * both messages through without fallbacks.
     */
    override fun onNativeAdLoadFailed(failedAdUnitId: String, loadAdError: MaxError) {
        listener?.onAdError(
            AdvertiseError(
                AdSdkType.MAX, AdType.NATIVE, MaxAdHelper.noHasTag,
                adUnitId, loadAdError.code, loadAdError.message, loadAdError.mediatedNetworkErrorMessage
            )
        )
    }
}
