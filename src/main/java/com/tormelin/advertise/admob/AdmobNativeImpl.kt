/*
 * Loads Admob native ads through an AdLoader and renders them with the native template views.
 * loadNativeAd builds one AdmobNativeAdResult per call and routes the SDK's click, close and
 * impression callbacks into it. On success it reports the load, installs a paid-event handler,
 * binds the NativeAd and passes the result to the listener's onAdLoad. configAdvertise builds a
 * view path on top of this: it clears the host group and, on onAdLoad, adds a NativeAdWrapView
 * holding the result. If the group is gone or no listener was given, it releases the result
 * instead. createNativeView inflates a template chosen by isPortrait and source.
 */
package com.tormelin.advertise.admob

import android.content.Context
import com.tormelin.R
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tormelin.frame.ActivityUtils
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseData
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.AdvertiseViewHelper
import com.tormelin.advertise.NormalAdvertiseListener
import com.tormelin.advertise.admob.view.NativeAdWrapView
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplatePortraitView
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.lang.ref.WeakReference

class AdmobNativeImpl(context: Context?) {

    companion object {
        const val TAG = "AdmobNativeImpl"
        val AD_UNIT_ID = "/6499/example/native"

        /**
         * Picks the layout by both flags: portrait with "Core1" gives portrait_c1, other portrait
         * gives portrait, and non-portrait with "Core1" gives c1. Everything else, including the
         * default empty source, gives c2. A null ad returns an unfilled template with a
         * transparent background.
         */
        @JvmStatic
        @JvmOverloads
        fun createNativeView(
            context: Context,
            ad: NativeAd?,
            isPortrait: Boolean,
            source: String = ""
        ): View {

            val styles =
                NativeTemplateStyle.Builder().withMainBackgroundColor(ColorDrawable(Color.TRANSPARENT))
                    .build()

            // The final view we return
            val view: FrameLayout

            if (isPortrait) {
                val portraitView =
                    LayoutInflater.from(context).inflate(
                        if ("Core1" == source) R.layout.layout_native_template_portrait_c1 else R.layout.layout_native_template_portrait,
                        null
                    ) as TemplatePortraitView
                view = portraitView
                portraitView.setStyles(styles)
                ad?.let { portraitView.setNativeAd(it) }
                view.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
            } else {
                val normalTemplate = LayoutInflater.from(context).inflate(
                    if ("Core1" == source) R.layout.layout_native_template_c1 else R.layout.layout_native_template_c2,
                    null
                ) as TemplateView
                view = normalTemplate
                normalTemplate.setStyles(styles)
                ad?.let { normalTemplate.setNativeAd(it) }
                view.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
            }

            return view
        }

        /**
         * Order matters: the result is bound and its paid handler installed before onAdLoad, so
         * the caller never gets an unbound result.
         */
        @JvmStatic
        private fun onNativeAdLoaded(
            bundle: Bundle?,
            adUnitId: String?,
            advertiseListener: AdvertiseListener<AdvertiseResult>?,
            result: AdmobNativeAdResult,
            nativeAd: NativeAd,
        ) {
            AdEventReporter.reportLoadSuccess(
                bundle,
                adUnitId,
                nativeAd.responseInfo,
                advertiseListener
            )

            nativeAd.setOnPaidEventListener { adValue ->
                onPaidEvent(
                    bundle,
                    adUnitId,
                    nativeAd,
                    advertiseListener,
                    result,
                    adValue
                )
            }
            result.bindNativeAd(nativeAd)
            advertiseListener?.onAdLoad(result)
        }

        /**
         * Reports the paid value first, then hands the same AdValue to the result.
         */
        private fun onPaidEvent(
            bundle: Bundle?,
            adUnitId: String?,
            nativeAd: NativeAd,
            advertiseListener: AdvertiseListener<AdvertiseResult>?,
            result: AdmobNativeAdResult,
            adValue: AdValue
        ) {
            AdEventReporter.reportOpenSuccess(
                bundle,
                adUnitId,
                adValue,
                nativeAd.responseInfo,
                advertiseListener
            )
            result.onPaidEvent(adValue)
        }
    }

    private val maxRetries = 5

    fun configAdvertise(
        group: ViewGroup?, adUnitId: String?,
        bundle: Bundle?,
        advertiseListener: AdvertiseListener<AdvertiseResult>?
    ): Boolean {
        // Returns false for a null group or a destroyed activity; otherwise it returns
        // loadNativeAd's result, which is always true.
        return group?.let {

            // Clearing comes before the destroyed check, so even a destroyed host loses its old ad
            // views.
            AdvertiseViewHelper.clearAdViews(it)

            if (ActivityUtils.isActivityDestroyed(group)) {
                return@let false
            }

            // A weak reference is held so the pending load does not keep the group alive; if the
            // group is collected, the result is released in onAdLoad.
            val weakBanner = WeakReference(group)

            loadNativeAd(
                group.context, adUnitId,
                bundle,
                object : NormalAdvertiseListener<AdvertiseResult> {
                    // Left empty because the caller's onAdLoaded is sent from onAdLoad, once the
                    // view has been added.
                    override fun onAdLoaded(p0: AdvertiseData?) {

                    }

                    override fun onADClicked(advertiseInfo: AdvertiseData) {
                        (advertiseListener as? NormalAdvertiseListener<*>)?.onADClicked(advertiseInfo)
                    }

                    override fun onAdExposure(advertiseInfo: AdvertiseData) {
                        (advertiseListener as? NormalAdvertiseListener<*>)?.onAdExposure(advertiseInfo)
                    }

                    override fun onAdClose(p0: AdvertiseData) {
                        super.onAdClose(p0)
                    }

                    override fun onPayEvent(advertiseInfo: AdvertiseData) {
                        (advertiseListener as? NormalAdvertiseListener<*>)?.onPayEvent(advertiseInfo)
                    }

                    override fun onAdError(error: AdvertiseError) {
                        advertiseListener?.onAdError(error)
                    }

                    override fun onEvent(event: String?, params: Bundle?) {

                    }

                    // The container is added with the group's default layout params and then
                    // filled from the result and bundle.
                    override fun onAdLoad(advertiseResult: AdvertiseResult) {
                        val banner = weakBanner.get()
                        // A null listener also leads to release, so without a listener no view is
                        // ever shown.
                        if (null != banner && null != advertiseListener) {
                            val context = banner.context

                            // create native ad container view
                            val nativeAdContainer =
                                NativeAdWrapView(context)
                            banner.addView(nativeAdContainer)
                            nativeAdContainer.loadAd(advertiseResult, bundle)
                            advertiseListener.onAdLoaded(AdvertiseData(advertiseResult))
                        } else {
                            advertiseResult.release()
                        }
                    }
                }
            )
        } ?: false
    }

    fun loadNativeAd(
        context: Context, adUnitId: String?,
        bundle: Bundle?,
        advertiseListener: AdvertiseListener<AdvertiseResult>?
    ): Boolean {
        // adUnitId must be non-null. The loader is given the application context rather than the
        // passed one.
        val adLoader = AdLoader.Builder(
            context.applicationContext,
            adUnitId!!
        )
            .apply {
                // This single result is shared by the success callback and the AdListener below,
                // so the click, close and impression notifications land on the same object the
                // caller received.
                val nativeAdResult = AdmobNativeAdResult(
                    AdSdkType.ADMOB,
                    AdType.NATIVE,
                    AdmobAdInfo.sdkKey,
                    adUnitId
                )

                this.forNativeAd { ad: NativeAd ->
                    onNativeAdLoaded(
                        bundle,
                        adUnitId,
                        advertiseListener,
                        nativeAdResult,
                        ad
                    )
                }
                this.withAdListener(object : AdListener() {
                    // On failure the result is neither released nor notified. Only the reporter
                    // and onAdError hear about it.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        AdEventReporter.reportLoadFail(
                            bundle,
                            loadAdError,
                            adUnitId,
                            advertiseListener
                        )
                        advertiseListener?.onAdError(
                            AdvertiseError(
                                AdSdkType.ADMOB,
                                AdType.NATIVE,
                                AdmobAdInfo.sdkKey,
                                adUnitId,
                                loadAdError.code,
                                loadAdError.message,
                                loadAdError.responseInfo
                            )
                        )
                    }

                    override fun onAdClicked() {
                        nativeAdResult.notifyClicked()
                    }

                    override fun onAdClosed() {
                        nativeAdResult.notifyClosed()
                    }

                    override fun onAdImpression() {
                        nativeAdResult.notifyExposure()
                    }
                })
                this.withNativeAdOptions(
                    NativeAdOptions.Builder().build()
                )
            }.build()

        val adRequest = AdManagerAdRequest.Builder()
        // A throw from loadAd is printed and swallowed, and the method still returns true.
        try {
            adLoader.loadAd(adRequest.build())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return true
    }

}
