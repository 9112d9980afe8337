/*
 * Starts a rewarded ad load by handing the unit id, extras and listener to a new
 * AdmobRewardedLoader and returning that loader's result.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdvertiseListener

/**
 * Rewarded placement of AdMob, loaded through AdmobRewardedLoader.
 */
class RewardedImpl {
    fun loadRewardedAd(context: Context, adUnitId: String, bundle: Bundle?, listener: AdvertiseListener<*>?): Boolean {
        // Type erasure leaves this cast unchecked, so any listener passes through unchanged.
        @Suppress("UNCHECKED_CAST")
        return AdmobRewardedLoader().load(context, adUnitId, bundle, listener as AdvertiseListener<AdSdkUtils>?)
    }
}
