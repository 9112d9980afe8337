/*
 * Starts an asynchronous MAX app-open ad load and connects the SDK's callbacks to the app's
 * advertising interfaces. loadAd builds the SDK ad object and an AppOpenAdWrapper around it. It
 * then hooks up a revenue listener and an AppOpenAdListener before requesting the ad. Load success
 * and load failure go to the caller's AdvertiseListener. Display, display-failure, click and close
 * events go through the wrapper, which forwards them only to the listener later given to its show
 * call.
 */
package ads.max

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdSdkUtils
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseListener

class AppOpenAdLoader {

    fun loadAd(
        context: Context?,
        adUnitId: String?,
        bundle: Bundle?,
        listener: AdvertiseListener<AdSdkUtils>?,
    ): Boolean {
        // Returns false without starting a load when the context or ad unit id is missing. A true
        // result only means a request was sent, not that an ad arrived.
        context ?: return false

        if (adUnitId.isNullOrEmpty()) return false

        val appOpenAd = MaxAppOpenAd(adUnitId, context.applicationContext)
        val appOpenAdWrapper = AppOpenAdWrapper(
            AdSdkType.MAX,
            AdType.SPLASH,
            MaxAdHelper.noHasTag,
            adUnitId,
            appOpenAd
        )
        // Revenue callbacks go to the wrapper, which only passes them on once show has stored a
        // listener.
        appOpenAd.setRevenueListener { ad: MaxAd ->
            appOpenAdWrapper.reportRevenue(ad)
        }
        appOpenAd.setListener(AppOpenAdListener(appOpenAdWrapper, listener, adUnitId))
        appOpenAd.loadAd()
        return true
    }

    private class AppOpenAdListener(
        private val appOpenAdWrapper: AppOpenAdWrapper,
        private val listener: AdvertiseListener<AdSdkUtils>?,
        private val adUnitId: String,
    ) : MaxAdListener {

        override fun onAdLoaded(ad: MaxAd) {
            appOpenAdWrapper.currentAd = ad
            MaxAdHelper.attachRevenue(appOpenAdWrapper, ad)
            // Does nothing if loadAd was called with a null listener.
            listener?.onAdLoad(appOpenAdWrapper)
        }

        /**
         * The parameter shadows the field, so this.adUnitId reports the id given to loadAd rather
         * than the one the SDK passes back.
         */
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            listener?.onAdError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.SPLASH, MaxAdHelper.noHasTag, this.adUnitId,
                    error.code, error.message, error.mediatedNetworkErrorMessage
                )
            )
        }

        override fun onAdDisplayed(ad: MaxAd) {
            appOpenAdWrapper.notifyExposure()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            appOpenAdWrapper.notifyError(
                AdvertiseError(
                    AdSdkType.MAX, AdType.SPLASH, MaxAdHelper.noHasTag, adUnitId,
                    error.code, error.message, error.mediatedNetworkErrorMessage
                )
            )
        }

        override fun onAdHidden(ad: MaxAd) {
            appOpenAdWrapper.notifyClose()
        }

        override fun onAdClicked(ad: MaxAd) {
            appOpenAdWrapper.notifyClick()
        }
    }
}
