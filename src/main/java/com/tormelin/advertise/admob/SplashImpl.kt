/*
 * Starts an app-open ad load for the splash by handing the unit id, extras and listener to a new
 * AdmobAppOpenLoader and returning that loader's result.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdvertiseListener

/**
 * Splash placement of AdMob: an app-open ad, loaded through AdmobAppOpenLoader.
 */
class SplashImpl {
    fun loadSplashAd(context: Context, adUnitId: String, bundle: Bundle?, listener: AdvertiseListener<*>?): Boolean {
        // Type erasure leaves this cast unchecked, so any listener passes through unchanged.
        @Suppress("UNCHECKED_CAST")
        return AdmobAppOpenLoader().load(context, adUnitId, bundle, listener as AdvertiseListener<AdSdkUtils>?)
    }
}
