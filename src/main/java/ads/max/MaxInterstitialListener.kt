/*
 * Turns MAX interstitial callbacks into the advertising layer's events. Load results go to the
 * listener the loader was given, with the wrapper reported on success. Display, click, close and
 * display-failure events go through the wrapper to the listener stored by show. The wrapper is
 * read from a shared Ref that the loader fills before any callback is registered, which the
 * non-null assertions rely on.
 */
package ads.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener
import kotlin.jvm.internal.Ref

class MaxInterstitialListener(
    val ref: Ref.ObjectRef<InterstitialAdWrapper>,
    val listener: AdvertiseListener<AdSdkUtils>?,
    val adUnitId: String
) :
    MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        // The ad is stored first, which also sets the wrapper's errorMessage, and revenue is
        // attached before the caller is told the ad loaded.
        ref.element!!.maxAd = ad
        MaxAdHelper.attachRevenue(ref.element!!, ad)
        listener?.onAdLoad(ref.element!!)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        ref.element!!.notifyExposure()
    }

    override fun onAdHidden(ad: MaxAd) {
        // Each hide fires reward and then close, in that order.
        ref.element!!.notifyReward()
        ref.element!!.notifyClose()
    }

    override fun onAdClicked(ad: MaxAd) {
        ref.element!!.notifyClicked()
    }

    /**
     * The parameter shadows the property, so this.adUnitId picks the constructor's id; a missing
     * message falls back to fixed text and a missing network message to an empty string.
     */
    override fun onAdLoadFailed(adUnitId: String, loadAdError: MaxError) {
        listener?.onAdError(
            AdvertiseError(
                AdSdkType.MAX,
                AdType.INTERSTITIAL,
                MaxAdHelper.noHasTag,
                this.adUnitId,
                loadAdError.code,
                loadAdError.message ?: "max 插屏广告加载出错 error 对象为空",
                loadAdError.mediatedNetworkErrorMessage ?: ""
            )
        )
    }

    override fun onAdDisplayFailed(ad: MaxAd, loadAdError: MaxError) {
        ref.element!!.notifyError(
            AdvertiseError(
                AdSdkType.MAX,
                AdType.INTERSTITIAL,
                MaxAdHelper.noHasTag,
                adUnitId,
                loadAdError.code,
                loadAdError.message ?: "max 插屏广告显示出错 error 对象为空",
                loadAdError.mediatedNetworkErrorMessage ?: ""
            )
        )
    }
}
