/*
 * Shows a MAX native ad in a view that supports style switching. On each style change it repaints
 * its call-to-action text view with a rounded gradient background, and it applies style 1 at
 * construction.
 */
package com.tormelin.maxadvertise.nativeView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdkUtils
import com.tormelin.advertise.InterstitialAdImpl
import com.tormelin.max.advertise.R
import shape.ShapeUtils

class MaxReadNativeViewC1 constructor(viewBinder: MaxNativeAdViewBinder, context: Context) :
    MaxNativeAdView(viewBinder, context),
    InterstitialAdImpl {
    var ctaView =
        this.findViewById<TextView>(R.id.cta)

    /**
     * Nothing in this class sets this view, so it stays null unless it is set from outside.
     */
    var backgroundView: View? = null

    init {
        onStyleChange(1)
    }

    override fun onStyleChange(style: Int) {
        // Only style 1 sets the flag passed to ShapeUtils; every other value clears it.
        val background = ShapeUtils.createBackground(context, style == 1)
        // The 33 dp corner radius is converted to pixels for the screen's density.
        background.cornerRadius = AppLovinSdkUtils.dpToPx(context, 33).toFloat()
        background.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        ctaView?.setBackground(background)
    }
}
