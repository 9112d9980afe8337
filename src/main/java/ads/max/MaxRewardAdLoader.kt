/*
 * Starts loading a MAX rewarded ad for an ad unit and wires the SDK's revenue and event callbacks
 * to a new MaxRewardAdHolder. loadAd returns at once; whether the load succeeded arrives later
 * through the caller's listener. The adapter sends load outcomes to that caller listener and
 * display-time events to the holder, which passes them on to whatever listener was given to its
 * show.
 */
package ads.max

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener

class MaxRewardAdLoader {

    fun loadAd(
        ctx: Context?, adRequest: String?, bundle: Bundle?,
        listener: AdvertiseListener<AdSdkUtils>?
    ): Boolean {
        // Loading needs an Activity context and a non-empty ad unit id; otherwise loadAd returns
        // false and nothing is created.
        val activity = ctx as? Activity
        if (activity != null && !adRequest.isNullOrEmpty()) {
            val rewardedAd = MaxRewardedAd.getInstance(adRequest, activity)
            val holder = MaxRewardAdHolder(AdSdkType.MAX, AdType.REWARDED_VIDEO, MaxAdHelper.noHasTag, adRequest, rewardedAd)
            // A missing bundle or key sends an empty content_url.
            val contentUrl = bundle?.getString("AD_CONTENT_URL", "") ?: ""

            rewardedAd.setExtraParameter("content_url", contentUrl)
            // The revenue listener and the event listener are attached before loadAd, so no
            // callback from this load is missed.
            rewardedAd.setRevenueListener { ad ->
                holder.onAdRevenuePaid(ad)
            }
            rewardedAd.setListener(RewardAdListenerAdapter(holder, listener, adRequest))
            // The returned true only means the load was started.
            rewardedAd.loadAd()
            return true
        }
        return false


    }

    class RewardAdListenerAdapter(
            val holder: MaxRewardAdHolder,
            val listener: AdvertiseListener<AdSdkUtils>?,
            val adRequest: String?
    ) : MaxRewardedAdListener {
        override fun onAdClicked(ad: MaxAd) {
           holder.notifyClicked()
        }

        override fun onAdDisplayFailed(ad: MaxAd, loadAdError: MaxError) {
            holder.notifyError(AdvertiseError(
                    AdSdkType.MAX, AdType.REWARDED_VIDEO, MaxAdHelper.noHasTag,
                    adRequest, loadAdError.code, loadAdError.message, loadAdError.mediatedNetworkErrorMessage))
        }

        override fun onAdDisplayed(ad: MaxAd) {
            holder.notifyExposure()
        }

        override fun onAdHidden(ad: MaxAd) {
            holder.notifyClosed()
        }

        /**
         * When a load fails, the holder is never delivered; only the error reaches the caller.
         */
        override fun onAdLoadFailed(adUnitId: String, loadAdError: MaxError) {
                listener?.onAdError(AdvertiseError(AdSdkType.MAX, AdType.REWARDED_VIDEO, MaxAdHelper.noHasTag,
                        adRequest, loadAdError.code, loadAdError.message, loadAdError.mediatedNetworkErrorMessage))
        }

        /**
         * loadedAd is set and revenue attached before the caller receives the holder, so the
         * network name is already in errorMessage at that point.
         */
        override fun onAdLoaded(ad: MaxAd) {
            holder.apply {
                loadedAd = ad
                MaxAdHelper.attachRevenue(this, ad)
            }
            listener?.onAdLoad(holder)
        }


        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
           holder.notifyRewarded()
        }
    }

}
