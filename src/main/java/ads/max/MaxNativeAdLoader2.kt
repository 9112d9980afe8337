/*
 * Starts loading one MAX native ad into a new MaxNativeAdHolder, returning false for a null or
 * empty unit id and true once the request is made. The holder receives the loader itself and its
 * revenue events, and through MaxNativeListener it also gets the load, click and expiry callbacks.
 */
package ads.max

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseListener
import com.tormelin.advertise.AdvertiseResult

class MaxNativeAdLoader2 {
    fun loadAd(
        context: Context,
        adUnitId: String?,
        option: Bundle?,
        listener: AdvertiseListener<AdvertiseResult>?
    ): Boolean {
        if (adUnitId.isNullOrEmpty()) return false
        val maxNativeAdHolder = MaxNativeAdHolder(AdSdkType.MAX, AdType.NATIVE, MaxAdHelper.noHasTag, adUnitId)
        val maxNativeAdLoader = MaxNativeAdLoader(adUnitId, context)
        // Placement is empty when option is null or lacks AD_POSITION_ID.
        maxNativeAdLoader.setPlacement(option?.getString("AD_POSITION_ID", "") ?: "")
        maxNativeAdHolder.setNativeAd(maxNativeAdLoader)
        maxNativeAdLoader.setRevenueListener { ad ->
            maxNativeAdHolder.onAdRevenuePaid(ad)
        }
        maxNativeAdLoader.setNativeAdListener(MaxNativeListener(maxNativeAdHolder, listener, adUnitId))
        maxNativeAdLoader.loadAd()
        return true
    }
}
