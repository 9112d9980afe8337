/*
 * Shows a MAX native ad in a view that supports style switching and disposal. A style change gives
 * the call-to-action button a rounded, left-to-right gradient background, and the view starts in
 * style 1.
 */
package com.tormelin.maxadvertise.nativeView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdkUtils
import com.tormelin.advertise.InterstitialAdImpl
import com.tormelin.advertise.AdDisposable
import com.tormelin.max.advertise.R
import shape.ShapeUtils

class MaxShelfNativeViewC1 constructor(viewBinder: MaxNativeAdViewBinder, context: Context) :
    MaxNativeAdView(viewBinder, context),
    InterstitialAdImpl,
    AdDisposable {
    var ctaButton = this.findViewById<Button>(R.id.cta)

    /**
     * Looked up from the inflated layout, and null if the layout has no view with this id.
     */
    var backgroundView = this.findViewById<View>(R.id.background)

    init {
        // Applies the default style as soon as the child views have been found.
        onStyleChange(1)
    }

    override fun onStyleChange(style: Int) {
        val background = ShapeUtils.createBackground(context, style == 1)
        background.cornerRadius = AppLovinSdkUtils.dpToPx(context, 33).toFloat()
        background.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        ctaButton?.setBackground(background)
    }

    /**
     * dispose does nothing, so disposing this view frees no resources of its own.
     */
    override fun dispose() {
    }
}
