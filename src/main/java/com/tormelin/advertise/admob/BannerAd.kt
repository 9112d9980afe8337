/*
 * Wraps one AdMob AdView as an AdvertiseResult that can be placed in a container, checked for
 * expiry and destroyed. setAdView must run first, because show and onLoaded return early when no
 * view is set. The forwarding methods pass SDK callbacks to the listener stored by show and to
 * AdEventReporter. A callback that arrives before show therefore reaches the reporter with a null
 * listener and sends nothing.
 */
package com.tormelin.advertise.admob

import android.os.Bundle
import android.view.ViewGroup
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseData
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.NormalAdvertiseListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.TimeUnit

class BannerAd(
    adSdkType: AdSdkType,
    adType: AdType,
    sdkKey: String,
    adUnitId: String
) : AdvertiseResult() {
    private var listener: NormalAdvertiseListener<AdvertiseResult>? = null
    var adInfo: AdvertiseData? = null
    private var adView: AdView? = null
    var extras: Bundle? = null

    init {
        this.adSdkType = adSdkType
        this.adType = adType
        this.sdkKey = sdkKey
        this.adUnitId = adUnitId
    }

    companion object {
        /**
         * 广告对象缓存失效时间, 默认4个小时, [TimeUnit.HOURS]
         */
        var expireInterval = TimeUnit.HOURS.toMillis(4)

        /**
         * 广告展示之后, 如果距离首次展示时间超过此时间值, 则认为失效, 默认15分钟, [TimeUnit.MINUTES]
         */
        var idleInterval = TimeUnit.MINUTES.toMillis(15)
    }

    /**
     * Construction time; with expireInterval it limits how long the cached object counts as
     * usable.
     */
    var createTime = System.currentTimeMillis()
    var showTime: Long = 0L

    /**
     * With the defaults, an ad created at 0 and first shown at 10 min is expired at 25 min 1 s,
     * because more than 900,000 ms have passed since showTime, even though the 14,400,000 ms age
     * limit has not been reached.
     */
    override fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        return (now - createTime) > expireInterval
                || (showTime > 0 && (now - showTime) > idleInterval) // 有展示且闲置则认为失效
    }

    /**
     * Takes the view out of any parent before destroying it, so no container keeps holding it.
     */
    override fun destroy() {
        (adView?.parent as? ViewGroup)?.removeView(adView)
        this.destroyAdView()
    }

    override fun show(
        container: ViewGroup?,
        extras: Bundle?,
        listener: NormalAdvertiseListener<AdvertiseResult>
    ) {
        if (container == null) {
            return
        }
        // extras is stored even when no view exists, so later load and paid reports still carry
        // these extras.
        this.extras = extras

        val adView = adView ?: return

        adInfo = AdvertiseData(this)
        this.listener = listener
        // showTime keeps only the first show, so showing the ad again does not restart the idle
        // window.
        if (showTime == 0L) {
            showTime = System.currentTimeMillis()
        }

        (adView.parent as? ViewGroup)?.removeView(adView)
        // A view can have only one parent, so it is first removed from any earlier container; -1
        // is MATCH_PARENT for both width and height.
        container.addView(adView, ViewGroup.LayoutParams(-1, -1))
    }

    /**
     * Clears the paid listener before destroying the view and then nulls the field, so a second
     * call does nothing.
     */
    fun destroyAdView() {
        adView?.run {
            onPaidEventListener = null
            destroy()
            adView = null
        }
    }

    fun reportClick() {
        listener?.onADClicked(adInfo)
    }

    fun reportClose() {
        listener?.onAdClose(adInfo)
    }

    fun onLoadFailed(adError: LoadAdError) {
        AdEventReporter.reportLoadFail(extras, adError, adUnitId, listener)
        listener?.onAdError(
            AdvertiseError(
                AdSdkType.ADMOB,
                AdType.BANNER,
                AdmobAdInfo.sdkKey,
                adUnitId,
                adError.code,
                adError.message,
                adError.responseInfo
            )
        )
    }

    fun reportExposure() {
        listener?.onAdExposure(adInfo)
    }

    fun onLoaded() {
        if (adView == null) {
            return
        }
        // Reads the adapter class name again here, since responseInfo can still be null when
        // setAdView runs before loading finishes.
        this.mediationAdapterClassName = adView?.responseInfo?.mediationAdapterClassName
        adInfo = AdvertiseData(this)
        listener?.onAdLoaded(adInfo)
        AdEventReporter.reportLoadSuccess(
            extras,
            adUnitId,
            adView?.responseInfo,
            listener
        )
    }

    /**
     * Attaches the revenue map to adInfo before notifying the listener, so onPayEvent already sees
     * the params.
     */
    fun onPaid(adValue: AdValue) {
        val map = AdmobAdInfo.toAdValueMap(adInfo, adValue, adView?.responseInfo)
        adInfo?.params = map
        listener?.onPayEvent(adInfo)
        AdEventReporter.reportOpenSuccess(
            extras, adUnitId, adValue,
            adView?.responseInfo, listener
        )
    }

    fun setAdView(adView: AdView) {
        this.adView = adView
        this.mediationAdapterClassName = adView.responseInfo?.mediationAdapterClassName
    }
}
