/*
 * Holds one AppLovin banner view together with its loaded ad and show state, and forwards SDK
 * callbacks to the listener handed to show. MaxBannerImpl creates it, attaches the MaxAdView and
 * calls the notify methods. show moves that view into a container, isExpired tells when it should
 * be reloaded, and destroy detaches and releases it. Notify calls made before show has stored a
 * listener are dropped.
 */
package ads.max

import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.NormalAdvertiseListener

class MaxBannerAd(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String
) : AdvertiseResult() {

    var adView: MaxAdView? = null
    /**
     * Assigning a non-null ad copies its network name into errorMessage, and assigning null leaves
     * the old value.
     */
    var currentAd: MaxAd? = null
        set(value) {
            field = value
            if (value != null) {
                errorMessage = value.getNetworkName()
            }
        }
    /**
     * Measured from when this object is created, not from when the SDK reports a load.
     */
    var loadTime = System.currentTimeMillis()
    var lastShowTime: Long = 0L
    var extras: Bundle? = null
    private var listener: NormalAdvertiseListener<AdvertiseResult>? = null

    init {
        this.adSdkType = adSdkType
        this.adType = adType
        this.gdsId = appId
        this.adUnitId = adUnitId
        // Zero means never shown, and both show and isExpired rely on that.
        this.lastShowTime = 0L
    }

    override fun destroy() {
        val parent = adView?.parent
        if (parent is ViewGroup) {
            parent.removeView(adView)
        }
        destroyAdView()
    }

    override fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        // With the defaults, an ad created 5 h ago is expired because that is over 4 h, and an ad
        // first shown 16 min ago needs reloading because that is over 15 min. lastShowTime is set
        // only on the first show, so the interval counts from the first display.
        val expired = now - loadTime > cacheTimeMillis
        val needLoadAgain = lastShowTime > 0L && now - lastShowTime > refreshIntervalMillis
        return expired || needLoadAgain
    }

    override fun show(
        parent: ViewGroup?,
        extras: Bundle?,
        listener: NormalAdvertiseListener<AdvertiseResult>
    ) {
        // Returns silently with no container or after destroy, and in that case the earlier
        // listener stays in place.
        parent ?: return
        this.extras = extras
        val adView = adView ?: return
        this.listener = listener
        if (lastShowTime == 0L) {
            lastShowTime = System.currentTimeMillis()
        }
        val current = adView.parent
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere.
        if (current is ViewGroup) {
            current.removeView(this.adView)
        }
        // 50 dp converted with the system density, for example density 2.75 gives 137 px;
        // AD_HEIGHT is read as pixels.
        val defaultHeight = (50 * Resources.getSystem().displayMetrics.density).toInt()
        val height = extras?.getInt("AD_HEIGHT", defaultHeight) ?: defaultHeight
        parent.addView(this.adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
    }

    private fun destroyAdView() {
        adView?.let {
            // Detaches the listener before destroying, so no callbacks arrive afterwards.
            it.setListener(null)
            it.destroy()
        }
        adView = null
        currentAd = null
    }

    fun notifyClicked() {
        listener?.onADClicked(this)
    }

    fun notifyClosed() {
        listener?.onAdClose(this)
    }

    fun notifyLoadError(error: MaxError) {
        listener?.onAdError(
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

    fun notifyExposure() {
        listener?.onAdExposure(this)
    }

    fun notifyLoaded() {
        listener?.onAdLoaded(this)
    }

    fun notifyPaid(ad: MaxAd?) {
        // Revenue data is built only when none exists; onAdLoaded normally fills params first, so
        // later paid events reuse it.
        if (params == null) {
            params = MaxAdHelper.buildRevenueData(ad)
        }
        listener?.onPayEvent(this)
    }

    fun notifyDisplayError(error: AdvertiseError) {
        listener?.onAdError(error)
    }

    companion object {
        /**
         * Companion values are shared by every banner, so changing them affects all instances.
         */
        var refreshIntervalMillis: Long = 15 * 60 * 1000L

        var cacheTimeMillis: Long = 4 * 60 * 60 * 1000L
    }
}
