/*
 * Callback that receives an ad event's data map together with the AdSdkType the event came from.
 */
package app.adtracking;

import com.tormelin.advertise.AdSdkType;

import java.util.Map;

public interface AdEventCallback {
    void onAdEvent(
            Map<String, Object> data,
            AdSdkType type
    );
}
