package com.tormelin.advertise.admob.view

import android.content.Context
import android.view.ViewGroup
import com.tormelin.advertise.AdvertiseWrapperView
import com.google.android.gms.ads.AdView

/**
 * Holds an AdMob banner in the app's ad slot; disposing it destroys the banner.
 */
class BannerAdWrapView(context: Context, private var adView: AdView?) : AdvertiseWrapperView(context) {
    init {
        adView?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    }

    override fun dispose() {
        adView?.destroy()
        adView = null
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onStyleChange(style: Int) {
    }
}
