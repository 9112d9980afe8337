/*
 * Wraps one loaded AdMob native ad so it can be placed in a view group, relay its events to a
 * listener, and be freed. bindNativeAd must supply the ad before show, which builds the ad view
 * once and re-attaches that same view on later calls. The notify methods and onPaidEvent use the
 * listener and AdvertiseData saved by the latest show, so before any show they reach no listener.
 * isExpired combines a lifetime cap counted from creation with an idle limit counted from the
 * first show.
 */
package com.tormelin.advertise.admob

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.tormelin.advertise.AdDisposable
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseData
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.NormalAdvertiseListener
import com.tormelin.common.CommonConfig
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd
import logging.ErrorLogger

/**
 * admob adapter
 */
class AdmobNativeAdResult(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
) : AdvertiseResult() {
    private var nativeAd: NativeAd? = null
    var adInfo: AdvertiseData? = null

    /**
     * Keeps the mediation toast to at most once per instance.
     */
    private var toastShow = false

    private var adView: View? = null
    private var listener: NormalAdvertiseListener<AdvertiseResult>? = null

    /**
     * 创建时间
     */
    var createdAt: Long = System.currentTimeMillis()

    /**
     * 首次展示时间
     */
    var shownAt: Long = 0L

    /**
     * Expired once the ad is older than MAX_AGE_MILLIS, or, after it has been shown, once
     * IDLE_MILLIS have passed since the first show; e.g. if it is shown 10 minutes after creation,
     * it expires 25 minutes after creation, long before the 4-hour cap.
     */
    override fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        if (now - createdAt > MAX_AGE_MILLIS) {
            return true
        }
        val s = shownAt
        return s > 0L && (now - s > IDLE_MILLIS)
    }

    init {
        this.adSdkType = adSdkType
        this.adType = adType
        this.appId = appId
        this.adUnitId = adUnitId
        shownAt = 0L
    }

    /**
     * Disposes the view if it supports that, then detaches the paid listener and destroys the SDK
     * ad; both references are nulled, so a second call does nothing.
     */
    private fun releaseNativeAd() {
        adView?.let { v ->
            if (v is AdDisposable) {
                v.dispose()
            }
        }
        adView = null
        nativeAd?.apply {
            setOnPaidEventListener(null)
            destroy()
            nativeAd = null
        }
    }

    /**
     * Detaches the view from its parent first, so the destroyed ad no longer stays on screen.
     */
    override fun release() {
        (adView?.parent as? ViewGroup)?.removeView(adView)
        releaseNativeAd()
    }

    override fun show(
        viewGroup: ViewGroup?,
        extData: Bundle?,
        listener: NormalAdvertiseListener<AdvertiseResult>
    ) {
        if (viewGroup == null) return
        this.adInfo = AdvertiseData(this)
        this.listener = listener

        // Only the first show stamps shownAt, so showing the ad again does not extend the idle
        // window.
        if (shownAt == 0L) {
            shownAt = System.currentTimeMillis()
        }

        val portrait = extData?.getBoolean("ADVERTISE_PORTRAIT", false) ?: false
        val source: String? = if (extData != null) extData.getString("KEY_SOURCE", "") else ""
        // An existing view is reused: it is removed from its previous parent because a View can
        // have only one parent, then added to viewGroup below.
        if (adView != null) {
            (adView?.parent as? ViewGroup)?.removeView(adView)
        } else {
            try {
                adView = AdmobNativeImpl.createNativeView(
                    viewGroup.context,
                    nativeAd,
                    portrait,
                    source!!
                )
            } catch (e: Exception) {
                ErrorLogger.logError(e)
            }
        }

        adView?.let { viewGroup.addView(it, ViewGroup.LayoutParams(-1, -1)) }
        if (!toastShow && CommonConfig.showMediationToast) {
            Toast.makeText(viewGroup.context, nativeAd!!.responseInfo!!.mediationAdapterClassName, Toast.LENGTH_SHORT).show()
            toastShow = true
        }
    }

    fun notifyClicked() {
        listener?.onADClicked(adInfo)
    }

    fun notifyClosed() {
        listener?.onAdClose(adInfo)
    }

    fun notifyExposure() {
        listener?.onAdExposure(adInfo)
    }

    fun onPaidEvent(adValue: AdValue) {
        val data = adInfo
        val params = AdmobAdInfo.toAdValueMap(data, adValue, nativeAd?.responseInfo)
        data?.params = params
        listener?.onPayEvent(data)
    }

    fun bindNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        this.mediationAdapterClassName = nativeAd.responseInfo?.mediationAdapterClassName
    }

    companion object {
        /**
         * 最大存活时长：4 小时
         */
        var MAX_AGE_MILLIS = 4 * 60 * 60 * 1000L

        /**
         * 首次展示后的有效时长：15 分钟
         */
        var IDLE_MILLIS = 15 * 60 * 1000L
    }
}
