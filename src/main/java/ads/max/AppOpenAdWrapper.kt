/*
 * Holds one MAX app-open ad together with the fields of the shared AdvertiseAdBase, and relays the
 * ad's lifecycle events to the listener supplied when it is shown. The loader creates it, sets
 * currentAd on load and calls the notify and reportRevenue methods from SDK callbacks. Those calls
 * reach nobody until show stores a listener, because rewardListener starts null. destroy releases
 * the SDK object, after which show reports the ad as not ready.
 */
package ads.max

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAppOpenAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseAdBase
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.RewardVediolAdvertiseListener
import com.tormelin.common.CommonConfig

class AppOpenAdWrapper(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    appOpenAd: MaxAppOpenAd,
) : AdvertiseAdBase() {
    var currentAd: MaxAd? = null
        set(value) {
            field = value
            // A null value only clears the field, and errorMessage keeps the previous network
            // name.
            value?.apply {
                errorMessage = networkName
            }
        }

    var loadTimeMillis: Long = 0L

    private var rewardListener: RewardVediolAdvertiseListener? = null

    var appOpenAd: MaxAppOpenAd? = null

    init {
        this.adSdkType = adSdkType
        this.adType = adType
        gdsId = appId
        this.adUnitId = adUnitId

        this.appOpenAd = appOpenAd
        // This is taken at construction, which the loader does before requesting the ad, so
        // isExpired counts from the request and not from the load.
        loadTimeMillis = System.currentTimeMillis()
    }

    override fun destroy() {
        appOpenAd?.run {
            destroy()
            appOpenAd = null
        }
        currentAd = null
    }

    override fun isExpired(): Boolean {
        // 4 * 3,600,000 ms is four hours. For example, a wrapper built at t=0 reports expired from
        // t=14,400,001 ms.
        return (System.currentTimeMillis() - loadTimeMillis) > (4 * 3600000)
    }

    override fun show(activity: Activity, bundle: Bundle, listener: RewardVediolAdvertiseListener) {
        if (CommonConfig.isDebug) {
            currentAd?.apply {
                Toast.makeText(activity, networkName, Toast.LENGTH_SHORT).show()
            }
        }

        rewardListener = listener

        // Both a missing SDK object (after destroy) and an ad the SDK reports as not ready take
        // the error branch.
        if (appOpenAd != null && appOpenAd!!.isReady) {
            try {
                appOpenAd?.showAd()
            } catch (e: Throwable) {
                val message = "show ad exception:${e.message}"
                rewardListener?.onAdError(
                    AdvertiseError(
                        AdSdkType.MAX, AdType.SPLASH, MaxAdHelper.noHasTag, adUnitId,
                        9999, message, Exception(e)
                    )
                )
            }
        } else {
            rewardListener?.onAdError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.SPLASH, MaxAdHelper.noHasTag, adUnitId,
                    9999, " ad is no ready", Exception(" ad is no ready")
                )
            )
        }
    }

    fun reportRevenue(adValue: MaxAd) {
        // Only the first revenue callback builds params. Later ones keep it but still fire
        // onPayEvent.
        if (params == null) {
            params = MaxAdHelper.buildRevenueData(adValue)
        }

        rewardListener?.onPayEvent(this)
    }

    fun notifyClick() {
        rewardListener?.onADClicked(this)
    }

    fun notifyClose() {
        rewardListener?.onAdClose(this)
    }

    fun notifyExposure() {
        rewardListener?.onAdExposure(this)
    }

    fun notifyReward() {
        rewardListener?.onAdReward(this)
    }

    fun notifyError(error: AdvertiseError) {
        rewardListener?.onAdError(error)
    }
}
