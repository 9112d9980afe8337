/*
 * Wraps one MaxRewardedAd for a single showing and forwards the SDK's display, click, reward and
 * revenue events to the listener passed to show. The shown flag both refuses a second show and
 * makes isExpired report true, so the holder is single-use. Events that arrive before show has
 * been called go nowhere, because rewardListener is still null.
 */
package ads.max

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseAdBase
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.RewardVediolAdvertiseListener
import com.tormelin.common.CommonConfig

class MaxRewardAdHolder(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    rewardedAd: MaxRewardedAd
) : AdvertiseAdBase() {
    /**
     * The timestamp is taken when the holder is constructed, not when loading completes.
     */
    var loadTimeMillis = System.currentTimeMillis()
    var loadedAd: MaxAd? = null
        set(value) {
            field = value
            value?.let { errorMessage = it.networkName }
        }
    /**
     * This is set only by show; until then every notify method does nothing.
     */
    var rewardListener: RewardVediolAdvertiseListener? = null
    var rewardedAd: MaxRewardedAd? = null
    var shown: Boolean = false

    init {
        this.adSdkType = adSdkType
        this.adType = adType
        this.gdsId = appId
        this.adUnitId = adUnitId
        this.rewardedAd = rewardedAd
    }

    /**
     * The rewarded ad is destroyed once and the reference cleared, so a repeat release does
     * nothing.
     */
    override fun release() {
        rewardedAd?.let {
            it.destroy()
            rewardedAd = null
        }
        loadedAd = null
    }

    /**
     * Example: a holder created at t=0 counts as expired from t=14400001 ms, or at once after any
     * show attempt.
     */
    override fun isExpired(): Boolean {
        return this.shown || System.currentTimeMillis() - this.loadTimeMillis > 14400000
    }

    override fun show(activity: Activity, bundle: Bundle?, rewardVideoAdvertiseListener: RewardVediolAdvertiseListener) {
        // The checks run in order: a missing ad, then an ad already shown, then readiness. Each
        // failure is reported through the listener passed in.
        if (rewardedAd == null) {
            rewardVideoAdvertiseListener.onAdError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.REWARDED_VIDEO, MaxAdHelper.noHasTag,
                    this.adUnitId, 9997, "mRewardedAd is null ", Exception("mRewardedAd is null ")
                )
            )
            return
        }
        if (shown) {
            rewardVideoAdvertiseListener.onAdError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.REWARDED_VIDEO, MaxAdHelper.noHasTag,
                    this.adUnitId, 9997, "illegal state  ,ad has showed",
                    Exception("illegal state  ,ad has showed")
                )
            )
            return
        }
        rewardListener = rewardVideoAdvertiseListener
        if (CommonConfig.isDebug && loadedAd != null) {
            Toast.makeText(activity, loadedAd!!.networkName, Toast.LENGTH_SHORT)
                .show()
        }
        if (rewardedAd?.isReady() == true) {
            try {
                // With a null bundle, showAd receives null as the placement.
                val adPositionId = bundle?.getString("AD_POSITION_ID", "")
                rewardedAd?.showAd(adPositionId)
            } catch (th: Throwable) {
                val sb = StringBuilder()
                sb.append("show ad error:")
                sb.append(th.message)
                rewardListener?.onAdError(
                    AdvertiseError(
                        AdSdkType.MAX, AdType.REWARDED_VIDEO, MaxAdHelper.noHasTag,
                        this.adUnitId, 9999, sb.toString(), Exception(th)
                    )
                )
            }
            // The holder is marked shown after any attempt on a ready ad, including one that
            // threw.
            shown = true
        } else {
            // A not-ready ad leaves shown false, so a later show call can try again.
            rewardListener?.onAdError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.REWARDED_VIDEO, MaxAdHelper.noHasTag,
                    this.adUnitId, 9999, " ad is no ready", Exception(" ad is no ready")
                )
            )
        }
    }


    fun notifyClicked() {
        rewardListener?.onADClicked(this)
    }

    fun notifyClosed() {
        rewardListener?.onAdClose(this)
    }

    fun notifyExposure() {
        rewardListener?.onAdExposure(this)
    }

    fun notifyRewarded() {
        rewardListener?.onAdReward(this)
    }

    /**
     * Revenue data is built from the first paid event only; every event still notifies the
     * listener.
     */
    fun onAdRevenuePaid(adValue: MaxAd) {
        if (params == null) {
            params = MaxAdHelper.buildRevenueData(adValue)
        }
        rewardListener?.onPayEvent(this)
    }

    fun notifyError(error: AdvertiseError) {
        rewardListener?.onAdError(error)
    }

}
