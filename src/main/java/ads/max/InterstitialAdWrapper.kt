/*
 * Wraps one MAX interstitial so the shared advertising layer can show it once and follow its
 * lifecycle. The loader builds it with the SDK ad, and the MAX listener later stores the loaded
 * MaxAd and forwards display, click, close and revenue callbacks through the notify methods. Those
 * methods reach the listener that show stored after its null and shown checks passed, so they do
 * nothing before such a call. After one showing, or once the wrapper is old, shouldReload asks the
 * caller for a fresh ad, and release drops the SDK object.
 */
package ads.max

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseAdBase
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.RewardVediolAdvertiseListener
import com.tormelin.common.CommonConfig

class InterstitialAdWrapper(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    interstitialAd: MaxInterstitialAd
) : AdvertiseAdBase() {

    /**
     * Cleared by release; while it is null, show reports an error instead of showing.
     */
    var interstitial: MaxInterstitialAd? = null
    var listener: RewardVediolAdvertiseListener? = null
    /**
     * Set after a show attempt on a ready ad; it blocks any second show and makes shouldReload
     * true.
     */
    var shown: Boolean = false
    /**
     * Construction time in epoch milliseconds, so the age check counts from when the wrapper was
     * built, not from when MAX finished loading.
     */
    var loadTime: Long = 0

    /**
     * A non-null ad copies its networkName into the inherited errorMessage; assigning null, as
     * release does, leaves errorMessage as it was.
     */
    var maxAd: MaxAd? = null
        set(value) {
            field = value
            field?.let {
                errorMessage = it.networkName
            }
        }

    /**
     * appId takes whatever the caller passes; the loader passes MaxAdHelper.noHasTag here.
     */
    init {
        this.adSdkType = adSdkType
        this.appId = appId
        this.adUnitId = adUnitId
        this.adType = adType
        this.interstitial = interstitialAd
        this.loadTime = System.currentTimeMillis()
    }

    // Reload once the ad has been shown or after four hours
    override fun shouldReload(): Boolean {
        // Four hours is 14,400,000 ms: an unshown wrapper aged 14,400,001 ms reloads, while one
        // aged exactly 14,400,000 ms does not.
        return shown || (System.currentTimeMillis() - loadTime > 4 * 60 * 60 * 1000)
    }

    /**
     * Destroys the SDK ad and drops both references, so a later show takes the null branch.
     */
    override fun release() {
        interstitial?.destroy()
        interstitial = null
        maxAd = null
    }

    override fun show(
        activity: Activity,
        bundle: Bundle,
        listener: RewardVediolAdvertiseListener
    ) {
        if (CommonConfig.isDebug) {
            Toast.makeText(activity, maxAd?.networkName, Toast.LENGTH_SHORT).show()
        }

        // These two early errors go straight to the argument listener because this.listener has
        // not been replaced yet.
        if (interstitial == null) {
            listener.onAdError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.INTERSTITIAL, MaxAdHelper.noHasTag,
                    adUnitId, 9997,
                    "interstitialAd is null ",
                    Exception("interstitialAd is null ")
                )
            )
            return
        }
        if (shown) {
            listener.onAdError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.INTERSTITIAL, MaxAdHelper.noHasTag,
                    adUnitId, 9997,
                    "illegal state  ,ad has showed",
                    Exception("illegal state  ,ad has showed")
                )
            )
            return
        }
        // Stored before showing so that display, close, click and revenue events arriving later
        // through the notify methods reach this caller.
        this.listener = listener
        if (CommonConfig.isDebug) {
            maxAd?.let {
                Toast.makeText(activity, maxAd?.networkName, Toast.LENGTH_SHORT).show()
            }
        }
        if (interstitial?.isReady == true) {
            try {
                // The placement comes from AD_POSITION_ID and is empty when the key is absent.
                interstitial?.showAd(bundle.getString("AD_POSITION_ID", ""))
            } catch (e: Throwable) {
                this.listener?.onAdError(
                    AdvertiseError(
                        AdSdkType.MAX, AdType.INTERSTITIAL, MaxAdHelper.noHasTag,
                        adUnitId, 9999,
                        "show ad error:${e.message}", Exception(e)
                    )
                )
            }
            // Runs whether or not showAd threw, so a ready ad counts as shown after one attempt.
            shown = true
        } else {
            this.listener?.onAdError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.INTERSTITIAL, MaxAdHelper.noHasTag,
                    adUnitId, 9999,
                    " ad is no ready",
                    Exception(" ad is no ready")
                )
            )
        }
    }

    fun notifyReward() {
        listener?.onAdReward(this)
    }

    fun notifyClose() {
        listener?.onAdClose(this)
    }

    fun notifyExposure() {
        listener?.onAdExposure(this)
    }

    fun notifyClicked() {
        listener?.onADClicked(this)
    }

    fun notifyError(error: AdvertiseError) {
        listener?.onAdError(error)
    }

    /**
     * Revenue data is built from the first paid ad only while params is unset; later events keep
     * the existing params and just notify.
     */
    fun notifyPayEvent(ad: MaxAd) {
        if (this.params == null) {
            this.params = MaxAdHelper.buildRevenueData(ad)
        }
        listener?.onPayEvent(this)
    }
}
