/*
 * Holds Admob settings shared by the banner and native loaders: an app context and the sdk key
 * they pass into the ad data and error objects they build. It also turns AdRequest error codes
 * into readable names and flattens a paid-event AdValue into the string-keyed map that the banner
 * paid path stores on AdvertiseData.params.
 */
package com.tormelin.advertise.admob

import android.content.Context
import com.tormelin.advertise.AdvertiseData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

object AdmobAdInfo {
    const val SDK_KEY_NAME = "MAX_SDK_KEY"

    @JvmStatic
    var appContext: Context? = null

    @JvmStatic
    var sdkKey: String = ""

    /**
     * Any code other than the four listed falls through to the else name.
     */
    fun errorCodeName(code: Int): String {
        return when (code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> {
                "ERROR_CODE_INTERNAL_ERROR"
            }

            AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                "ERROR_CODE_INVALID_REQUEST"
            }

            AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                "ERROR_CODE_NETWORK_ERROR"
            }

            AdRequest.ERROR_CODE_NO_FILL -> {
                "ERROR_CODE_NO_FILL"
            }

            else -> {
                "UNKONWN"
            }
        }
    }

    const val VALUE_MICROS_SCALE = 1000 * 10

    fun toAdValueMap(
        advertiseInfo: AdvertiseData?,
        value: AdValue,
        responseInfo: ResponseInfo?
    ): Map<String?, Any?> {
        val json: MutableMap<String?, Any?> = HashMap()

        json["precisionType"] = value.precisionType
        json["currencyCode"] = value.currencyCode
        json["country"] = "US"
        json["valueMicros"] = value.valueMicros
        // This stores a scaled copy of the micros value; for example, 1,500 micros gives
        // 15,000,000.
        json["valueMicrosSa"] = value.valueMicros * VALUE_MICROS_SCALE
        json["adFormat"] = advertiseInfo?.adUnitId ?: ""
        json["platform"] = "Admob"
        // Lets grab Adapter Information
        try {
            json["mediationAdapterClassName"] = responseInfo?.mediationAdapterClassName
        } catch (ignore: Throwable) {
        }

        return json
    }
}
