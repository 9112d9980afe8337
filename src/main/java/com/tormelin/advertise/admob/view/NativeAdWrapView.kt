/*
 * Older view-based host for a native ad result: loadAd shows the result inside this view, and
 * dispose releases the result and detaches the view.
 */
package com.tormelin.advertise.admob.view

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.tormelin.frame.ActivityUtils
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.AdvertiseWrapperView

/**
 * 废弃， 原生广告， 统一以广告对象式返回
 */
@Deprecated("废弃， 原生广告， 统一以广告对象式返回")
class NativeAdWrapView(context: Context) : AdvertiseWrapperView(context) {

    private var nativeAd: AdvertiseResult? = null
    fun loadAd(result: AdvertiseResult?, bundle: Bundle?) {
        // A result that cannot be shown, because the view is detached or its activity is gone, is
        // released at once rather than kept.
        if (result == null || parent == null || ActivityUtils.isDestroyed(this)) {
            result?.release()
            return
        }
        nativeAd = result
        result.show(this, bundle, null)
    }

    /**
     * 摧毁自身
     */
    override fun dispose() {
        nativeAd?.release()
        removeAllViews()
        (this.parent as? ViewGroup)?.removeView(this)
        nativeAd = null
    }

    override fun onStyleChange(style: Int) {
    }
}
