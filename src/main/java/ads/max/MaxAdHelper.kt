/*
 * Turns an AppLovin MaxAd into a flat revenue map and stores that map on an AdvertiseData event.
 * The banner classes call these helpers when an ad loads and when it is paid, and they use
 * noHasTag as the app id and as the error tag.
 */
package ads.max

import android.content.Context
import com.applovin.mediation.MaxAd
import com.tormelin.advertise.AdvertiseData
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

object MaxAdHelper {

    const val REVENUE_SCALE = 10000

    @JvmStatic
    var noHasTag: String = "max_no_has"

    @JvmStatic
    var appContext: Context? = null

    fun buildRevenueData(ad: MaxAd?): Map<String, Any>? {
        // A null ad yields a null map, so attachRevenue with a null ad clears any earlier params.
        if (ad == null) {
            return null
        }
        val payload = HashMap<String, Any>()
        // Locale.ENGLISH, no grouping and up to 30 fraction digits give a plain decimal string,
        // for example 0.00123 stays "0.00123" with no comma separator.
        val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
        numberFormat.isGroupingUsed = false
        numberFormat.maximumFractionDigits = 30
        payload["valueMicros"] = numberFormat.format(ad.getRevenue())
        // Scaled copy of the revenue, for example 0.5 times REVENUE_SCALE formats as "5000".
        payload["valueMicrosSa"] = numberFormat.format(ad.getRevenue() * REVENUE_SCALE)
        payload["precisionType"] = ad.getRevenuePrecision()
        payload["currencyCode"] = "USD"
        payload["country"] = "US"
        payload["mediationAdapterClassName"] = ad.getNetworkName()
        payload["adFormat"] = ad.format.label
        payload["platform"] = "Max"
        return payload
    }

    fun attachRevenue(event: AdvertiseData?, ad: MaxAd?) {
        // A null event is skipped, while a null ad overwrites params with null.
        event?.params = buildRevenueData(ad)
    }
}
