/*
 * Starts loading one MAX interstitial and wires its callbacks to a new InterstitialAdWrapper. The
 * wrapper sits in a Ref shared by the revenue lambda and MaxInterstitialListener, and it is
 * assigned before either is registered or loadAd runs. A true result only means loading began; the
 * ad or its error arrives later through the listener.
 */
package ads.max

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.applovin.mediation.ads.MaxInterstitialAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseListener
import kotlin.jvm.internal.Ref

class MaxInterstitialLoader {
    fun loadAd(
        context: Context?,
        adUnitId: String?,
        option: Bundle?,
        listener: AdvertiseListener<AdSdkUtils>?
    ): Boolean {
        // MAX interstitials need an Activity and a non-empty ad unit id
        if (context !is Activity || adUnitId.isNullOrEmpty()) return false

        val maxInterstitialAd = MaxInterstitialAd(adUnitId, context)
        val interstitialWrapper = Ref.ObjectRef<InterstitialAdWrapper>()
        interstitialWrapper.element =
            InterstitialAdWrapper(
                AdSdkType.MAX,
                AdType.INTERSTITIAL,
                MaxAdHelper.noHasTag,
                adUnitId,
                maxInterstitialAd
            )

        // A null option or a missing key sends an empty content_url.
        val url: String = option?.getString("AD_CONTENT_URL", "") ?: ""
        maxInterstitialAd.setExtraParameter("content_url", url)

        // Revenue goes to the wrapper, which forwards it to the listener stored at show time.
        maxInterstitialAd.setRevenueListener { ad ->
            interstitialWrapper.element!!.notifyPayEvent(ad)
        }

        maxInterstitialAd.setListener(
            MaxInterstitialListener(interstitialWrapper, listener, adUnitId)
        )
        maxInterstitialAd.loadAd()

        return true
    }
}
