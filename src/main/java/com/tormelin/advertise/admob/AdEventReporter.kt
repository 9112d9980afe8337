/*
 * Builds an analytics Bundle for each stage of an AdMob ad's life and hands it to an optional
 * BundleEventListener under a fixed event name. Every report sets KEY_FLOW_SEQ to a stage number:
 * 1 and 2 for SDK init, 3 for the request, 4 and 5 for the load result, and 10 to 13 for paid
 * show, show failure, close and reward. With this number, consumers can order the events of one
 * ad. Apart from the two SDK-init reports, each report writes straight into the caller's extras
 * Bundle and makes a new Bundle only when extras is null. Keys from earlier stages therefore stay
 * in a reused Bundle, and keys that overlap are overwritten.
 */
package com.tormelin.advertise.admob

import android.os.Build
import android.os.Bundle
import com.tormelin.advertise.AdType
import com.tormelin.common.CommonConfig
import com.tormelin.BundleEventListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import te.EventTrack

class AdEventReporter {
    companion object {
        /**
         * Event names passed to BundleEventListener.onEvent; each report method sends exactly one
         * of them.
         */
        const val EVENT_SDK_INIT_START = "admob_sdk_init_start"
        const val EVENT_SDK_INIT_COMPLETE = "admob_sdk_init_complete"
        const val EVENT_AD_REQUEST = "admob_ad_request"
        const val EVENT_AD_LOAD_SUCCESS = "admob_ad_load_success"
        const val EVENT_AD_LOAD_FAIL = "admob_ad_load_fail"
        const val EVENT_AD_OPEN_SUCCESS = "admob_ad_open_success"
        const val EVENT_AD_OPEN_FAIL = "admob_ad_open_fail"
        const val EVENT_AD_CLOSE = "admob_ad_close"
        const val EVENT_REWARD_EARN = "admob_reward_earn"

        /**
         * Bundle keys written by the reports; every ad-level report writes KEY_AD_UNIT_ID, so
         * stages can be joined by unit id.
         */
        const val KEY_AD_TYPE = "ad_type"
        const val KEY_AD_UNIT_ID = "ad_unit_id"
        const val KEY_AD_RESPONSE_ID = "ad_response_id"
        const val KEY_AD_VALUE = "ad_value"
        const val KEY_ERROR_CODE = "error_code"
        const val KEY_AD_SOURCE = "ad_source"
        const val KEY_FLOW_MODEL = "flow_model"
        const val KEY_FLOW_THREAD = "flow_thread"
        const val KEY_FLOW_MEM = "flow_mem"
        const val KEY_FLOW_SEQ = "flow_seq"

        /**
         * The SDK init reports always use a fresh Bundle that holds only the sequence number, so
         * ad-specific keys never reach them.
         */
        @JvmStatic
        @EventTrack
        fun reportSdkInitStart(listener: BundleEventListener?) {
            val bundle = Bundle()
            bundle.putInt(KEY_FLOW_SEQ, 1)
            listener?.onEvent(EVENT_SDK_INIT_START, bundle)
        }

        @JvmStatic
        @EventTrack
        fun reportSdkInitComplete(listener: BundleEventListener?) {
            val bundle = Bundle()
            bundle.putInt(KEY_FLOW_SEQ, 2)
            listener?.onEvent(EVENT_SDK_INIT_COMPLETE, bundle)
        }

        /**
         * Records the device model, the unit id and the AdType enum name. Because extras is
         * written in place, these keys travel with it if the caller passes the same Bundle to
         * later reports.
         */
        @JvmStatic
        @EventTrack
        fun reportAdRequest(
            adType: AdType,
            adUnitId: String?,
            extras: Bundle?,
            listener: BundleEventListener?
        ) {
            val bundle2: Bundle = extras ?: Bundle()
            bundle2.putInt(KEY_FLOW_SEQ, 3)
            bundle2.putString(KEY_FLOW_MODEL, Build.MODEL)
            bundle2.putString(KEY_AD_UNIT_ID, adUnitId)
            bundle2.putString(KEY_AD_TYPE, adType.name)
            listener?.onEvent(EVENT_AD_REQUEST, bundle2)
        }

        /**
         * Ad source and response id come from ResponseInfo and are stored as null when info is
         * null, which Bundle.putString accepts.
         */
        @JvmStatic
        @EventTrack
        fun reportLoadSuccess(
            extras: Bundle?, adUnitId: String?, info: ResponseInfo?,
            listener: BundleEventListener?
        ) {
            val bundle2: Bundle = extras ?: Bundle()
            bundle2.putInt(KEY_FLOW_SEQ, 4)
            bundle2.putString(KEY_AD_SOURCE, info?.mediationAdapterClassName)
            bundle2.putString(KEY_AD_RESPONSE_ID, info?.responseId)
            bundle2.putString(KEY_AD_UNIT_ID, adUnitId)
            bundle2.putString(KEY_FLOW_MODEL, Build.MODEL)
            listener?.onEvent(EVENT_AD_LOAD_SUCCESS, bundle2)
            // Debug-only log of the ResponseInfo text; when info is null, Kotlin's toString gives
            // the string "null".
            if (CommonConfig.isDebug) {
                CommonConfig.log(AdmobAdInfo.appContext, adUnitId, info.toString())
            }
        }

        /**
         * adError is non-null, so an error code is always recorded; unlike the success report, the
         * model and ad source are not added.
         */
        @JvmStatic
        @EventTrack
        fun reportLoadFail(
            extras: Bundle?, adError: LoadAdError, adUnitId: String?,
            listener: BundleEventListener?
        ) {
            val bundle2: Bundle = extras ?: Bundle()
            bundle2.putInt(KEY_FLOW_SEQ, 5)
            bundle2.putInt(KEY_ERROR_CODE, adError.code)
            bundle2.putString(KEY_AD_UNIT_ID, adUnitId)
            listener?.onEvent(EVENT_AD_LOAD_FAIL, bundle2)
            if (CommonConfig.isDebug) {
                CommonConfig.log(AdmobAdInfo.appContext, adUnitId, adError.toString())
            }
        }

        /**
         * Called from the paid-event handlers BannerAd.onPaid and RewardedAd.reportPaidEvent, so
         * sequence 10 marks received revenue, not a plain show callback.
         */
        @JvmStatic
        @EventTrack
        fun reportOpenSuccess(
            extras: Bundle?, adUnitId: String?, value: AdValue?,
            info: ResponseInfo?, listener: BundleEventListener?
        ) {
            val bundle2: Bundle = extras ?: Bundle()
            bundle2.putInt(KEY_FLOW_SEQ, 10)
            // ad_value is written only when an AdValue exists, as a Long in micros; for example,
            // 1500 means 0.0015 of the currency unit.
            if (value != null) {
                bundle2.putLong(KEY_AD_VALUE, value.valueMicros)
            }

            bundle2.putString(KEY_AD_SOURCE, info?.mediationAdapterClassName)
            bundle2.putString(KEY_AD_RESPONSE_ID, info?.responseId)
            bundle2.putString(KEY_AD_UNIT_ID, adUnitId)
            listener?.onEvent(EVENT_AD_OPEN_SUCCESS, bundle2)
        }

        /**
         * Needs a non-null ResponseInfo, so callers must have one before reporting. The debug log
         * prints that response info, not the error.
         */
        @JvmStatic
        @EventTrack
        fun reportOpenFail(
            extras: Bundle?, adUnitId: String?,
            responseInfo: ResponseInfo, adError: AdError, listener: BundleEventListener?
        ) {
            val bundle2 = extras ?: Bundle()
            bundle2.putInt(KEY_FLOW_SEQ, 11)
            bundle2.putString(KEY_AD_SOURCE, responseInfo.mediationAdapterClassName)
            bundle2.putString(KEY_AD_RESPONSE_ID, responseInfo.responseId)
            bundle2.putInt(KEY_ERROR_CODE, adError.code)
            bundle2.putString(KEY_AD_UNIT_ID, adUnitId)
            listener?.onEvent(EVENT_AD_OPEN_FAIL, bundle2)
            if (CommonConfig.isDebug) {
                CommonConfig.log(AdmobAdInfo.appContext, adUnitId, responseInfo.toString())
            }
        }

        /**
         * Carries no error or value keys; RewardedAd calls it before its onAdReward and onAdClose
         * calls.
         */
        @JvmStatic
        @EventTrack
        fun reportAdClose(
            extras: Bundle?, adUnitId: String?,
            responseInfo: ResponseInfo, listener: BundleEventListener?
        ) {
            val bundle2: Bundle = extras ?: Bundle()
            bundle2.putInt(KEY_FLOW_SEQ, 12)
            bundle2.putString(KEY_AD_SOURCE, responseInfo.mediationAdapterClassName)
            bundle2.putString(KEY_AD_RESPONSE_ID, responseInfo.responseId)
            bundle2.putString(KEY_AD_UNIT_ID, adUnitId)
            listener?.onEvent(EVENT_AD_CLOSE, bundle2)
        }

        /**
         * Has the same keys as the close report, with sequence 13, and accepts a null
         * ResponseInfo.
         */
        @JvmStatic
        @EventTrack
        fun reportRewardEarn(
            extras: Bundle?,
            adUnitId: String?,
            info: ResponseInfo?,
            listener: BundleEventListener?
        ) {
            val bundle2: Bundle = extras ?: Bundle()
            bundle2.putInt(KEY_FLOW_SEQ, 13)
            bundle2.putString(KEY_AD_SOURCE, info?.mediationAdapterClassName)
            bundle2.putString(KEY_AD_RESPONSE_ID, info?.responseId)
            bundle2.putString(KEY_AD_UNIT_ID, adUnitId)
            listener?.onEvent(EVENT_REWARD_EARN, bundle2)
        }
    }
}
