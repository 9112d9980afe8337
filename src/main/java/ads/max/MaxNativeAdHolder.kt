/*
 * Holds one loaded MAX native ad and displays it inside a host ViewGroup. The first call to show
 * or loadInLayout builds a MaxNativeAdView on a background task, using either a bundled template
 * or the caller's own layout, then posts to the main thread to call showAdView. showAdView renders
 * loadedAd through the loader given to setNativeAd, swaps the view into the container, stamps the
 * first exposure time and notifies the listener. Later calls reuse the stored view instead of
 * building a new one. shouldReload compares the load and exposure timestamps with the shared
 * companion limits, and release detaches the view and tears down the loader.
 */
package ads.max

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseLayoutCreator
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.AdvertiseViewLayout
import com.tormelin.advertise.NormalAdvertiseListener
import com.tormelin.common.CommonConfig
import com.tormelin.frame.kotlin.KotlinUtils
import com.tormelin.max.advertise.R
import com.tormelin.maxadvertise.nativeView.MaxReadNativeViewC1
import com.tormelin.maxadvertise.nativeView.MaxShelfNativeViewC1
import util.ThreadUtils
import java.lang.ref.WeakReference

class MaxNativeAdHolder(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String
) : AdvertiseResult() {

    /**
     * Zero means the ad has never been displayed. It is stamped once, on the first successful
     * showAdView, and drives the exposure limit in shouldReload.
     */
    var exposureTimeMillis: Long = 0L
    var forceReload: Boolean = false
    var listener: NormalAdvertiseListener<AdvertiseResult>? = null
    /**
     * Only the first show or loadInLayout call starts the background build. A repeat call made
     * before that build finishes finds nativeAdView null, and showAdView returns without
     * displaying anything.
     */
    var loadStarted: Boolean = false
    var loadTimeMillis = System.currentTimeMillis()
    /**
     * Each non-null ad copies its network name into the inherited errorMessage. Setting null
     * leaves the previous name in place.
     */
    var loadedAd: MaxAd? = null
        set(value) {
            field = value
            value?.let { errorMessage = it.networkName }
        }
    private var nativeAdLoader: MaxNativeAdLoader? = null
    var nativeAdView: MaxNativeAdView? = null
    var toastShown: Boolean = false

    init {
        this.adSdkType = adSdkType
        this.adType = adType
        gdsId = appId
        this.adUnitId = adUnitId
    }

    private fun notifyExposure() {
        listener?.onAdExposure(this)
    }

    /**
     * The revenue and ad listeners are cleared first so that no callbacks reach this holder during
     * teardown. The specific loaded ad is destroyed through the loader before the loader itself is
     * destroyed.
     */
    private fun destroyAd() {
        nativeAdLoader?.setRevenueListener(null)
        nativeAdLoader?.setNativeAdListener(null)
        loadedAd?.let {
            nativeAdLoader?.destroy(it)
            loadedAd = null
        }
        nativeAdLoader?.destroy()
        nativeAdLoader = null
        nativeAdView?.recycle()
        nativeAdView = null
    }

    /**
     * Revenue data is built from the first paid event only; later events keep those params. The
     * listener is still notified on every event.
     */
    fun onAdRevenuePaid(adValue: MaxAd) {
        if (params == null) {
            params = MaxAdHelper.buildRevenueData(adValue)
        }
        listener?.onPayEvent(this)
    }

    fun setNativeAd(nativeAd: MaxNativeAdLoader) {
        nativeAdLoader = nativeAd
    }

    /**
     * The view is removed from whatever parent holds it so the container no longer shows a
     * destroyed ad.
     */
    override fun release() {
        (nativeAdView?.parent as? ViewGroup)?.removeView(nativeAdView)
        nativeAdView = null
        destroyAd()
    }

    /**
     * Example with the default limits: an ad loaded at t=0 and first shown at t=1h is checked at
     * t=1h16m. Its exposure age is 16 min, which is over the 15 min limit (900000 ms), so it
     * reloads even though its load age of 76 min is under the 4 h limit (14400000 ms). The
     * exposureTimeMillis > 0 test keeps an ad that was never shown from tripping the exposure
     * limit.
     */
    override fun shouldReload(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Reload once the ad is too old, was marked for reload, or has been exposed for too long.
        return currentTimeMillis - this.loadTimeMillis > sValidMillis ||
                forceReload ||
                (this.exposureTimeMillis > 0 && currentTimeMillis - this.exposureTimeMillis > sExposureValidMillis)
    }

    override fun show(
        viewGroup: ViewGroup?,
        bundle: Bundle?,
        normalAdvertiseListener: NormalAdvertiseListener<AdvertiseResult>
    ) {
        viewGroup ?: return
        if (this.loadStarted) {
            showAdView(viewGroup, nativeAdView, normalAdvertiseListener)
            return
        }
        this.loadStarted = true
        // Weak references keep the background task from holding the container or the holder alive.
        // If either is collected before the task runs, the display is skipped.
        val groupRef = WeakReference(viewGroup)
        val holderRef = WeakReference(this)
        KotlinUtils.executeAsync(null) {
            val targetGroup = groupRef.get() ?: return@executeAsync
            val nativeAdView = createAdView(viewGroup.context, bundle)
            // View insertion and rendering are posted to the main thread. showAdView reads
            // groupRef again and returns if the container has been collected in the meantime.
            ThreadUtils.runOnMain(targetGroup) {
                holderRef.get()?.apply { showAdView(groupRef.get(), nativeAdView, normalAdvertiseListener) }
            }
        }
    }

    fun loadInLayout(
        layout: AdvertiseLayoutCreator?,
        bundle: Bundle?,
        normalAdvertiseListener: NormalAdvertiseListener<AdvertiseResult>?
    ) {
        layout ?: return
        if (this.loadStarted) {
            showAdView(layout.container, nativeAdView, normalAdvertiseListener)
            return
        }
        this.loadStarted = true
        val refGroup = WeakReference(layout)
        val holderRef = WeakReference(this)
        KotlinUtils.executeAsync(null) {
            val nativeLayout = refGroup.get() ?: return@executeAsync
            // The view ids are taken from the caller's layout rather than from a bundled template.
            val nativeAdView = createAdViewFromLayout(nativeLayout.createAdvertiseViewLayout(), bundle)
            ThreadUtils.runOnMain(nativeLayout.container) {
                holderRef.get()?.apply { showAdView(refGroup.get()?.container, nativeAdView, normalAdvertiseListener) }
            }
        }
    }

    fun showAdView(
        viewGroup: ViewGroup?,
        nativeAdView: MaxNativeAdView?,
        normalAdvertiseListener: NormalAdvertiseListener<AdvertiseResult>?
    ) {
        viewGroup ?: return
        nativeAdView ?: return
        this.nativeAdView = nativeAdView
        this.listener = normalAdvertiseListener
        // Only the first display is timed, so the exposure age keeps counting from that first
        // display across repeat shows.
        if (this.exposureTimeMillis == 0L) {
            this.exposureTimeMillis = System.currentTimeMillis()
        }
        (nativeAdView.parent as? ViewGroup)?.removeView(nativeAdView)
        // Whatever the container held before is cleared, so only this ad is visible in it.
        viewGroup.removeAllViews()
        nativeAdLoader?.render(nativeAdView, loadedAd)
        // -1 is MATCH_PARENT for both width and height.
        viewGroup.addView(nativeAdView, ViewGroup.LayoutParams(-1, -1))
        // In debug builds a toast shows the serving network name, once per holder.
        if (!this.toastShown && CommonConfig.isDebug) {
            val context = viewGroup.context
            val networkName = loadedAd?.networkName ?: ""
            Toast.makeText(context, networkName, Toast.LENGTH_SHORT).show()
            this.toastShown = true
        }
        // Exposure is reported on every successful display, not only the first one.
        notifyExposure()
    }

    fun createAdView(context: Context, bundle: Bundle?): MaxNativeAdView {
        // With a null bundle, the portrait template is used. With a bundle where
        // ADVERTISE_PORTRAIT is missing or false, the medium template is used. With
        // ADVERTISE_PORTRAIT true, the portrait template is used.
        val layoutRes = if (bundle != null && !bundle.getBoolean("ADVERTISE_PORTRAIT", false)) {
            R.layout.max_gnt_medium_template_view_c1
        } else {
            R.layout.max_gnt_portrait_template_view_c1
        }
        val adView = MaxNativeAdViewBinder.Builder(layoutRes)
            .setTitleTextViewId(R.id.primary)
            .setBodyTextViewId(R.id.body)
            .setStarRatingContentViewGroupId(R.id.rating_bar)
            .setAdvertiserTextViewId(R.id.secondary)
            .setIconImageViewId(R.id.icon)
            .setMediaContentViewGroupId(R.id.media_view)
            .setCallToActionButtonId(R.id.cta)
            .build()
        // Only the source "Core1" with KEY_IS_VERTICAL set to true gives the shelf view. "Core1"
        // with that key missing or false, any other source, and a null bundle (which gives source
        // "") all give the read view.
        val source = bundle?.getString("KEY_SOURCE", "") ?: ""
        return if (source == "Core1") {
            if (bundle != null && !bundle.getBoolean("KEY_IS_VERTICAL", false)) {
                MaxReadNativeViewC1(adView, context)
            } else {
                MaxShelfNativeViewC1(adView, context)
            }
        } else {
            MaxReadNativeViewC1(adView, context)
        }
    }

    /**
     * Only the views the layout actually supplies are bound, each by its own view id.
     */
    fun createAdViewFromLayout(layout: AdvertiseViewLayout, bundle: Bundle?): MaxNativeAdView {
        val builder = MaxNativeAdViewBinder.Builder(layout.mainView)
        layout.titleView?.let {
            builder.setTitleTextViewId(it.id)
        }
        layout.bodyView?.let {
            builder.setBodyTextViewId(it.id)
        }
        layout.advertiserView?.let {
            builder.setAdvertiserTextViewId(it.id)
        }
        layout.iconView?.let {
            builder.setIconImageViewId(it.id)
        }
        layout.mediaContent?.let {
            builder.setMediaContentViewGroupId(it.id)
        }
        layout.callToActionView?.let {
            builder.setCallToActionButtonId(it.id)
        }
        layout.starRating?.let {
            builder.setStarRatingContentViewGroupId(it.id)
        }
        val adView = builder.build()
        val context = layout.mainView.context
        return MaxNativeAdView(adView, context)
    }

    fun notifyClicked() {
        listener?.onADClicked(this)
    }

    fun notifyClosed() {
        listener?.onAdClose(this)
    }

    /**
     * These limits are shared by every holder and can be changed at runtime. shouldReload reads
     * them on each call.
     */
    companion object {

        var sExposureValidMillis: Long = 900000
        var sValidMillis: Long = 14400000

    }

}
