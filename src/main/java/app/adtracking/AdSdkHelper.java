/*
 * Static lifecycle, config and init hooks that each take an AnalyticsSdk; every body except
 * getSdkType is empty, so none of them calls into the sdk.
 */
package app.adtracking;

import android.app.Activity;
import android.content.Context;

import com.tormelin.advertise.AdSdkType;

public final class AdSdkHelper {

    public static void onDestroy(AnalyticsSdk sdk, Activity activity) {
    }

    public static void onPause(AnalyticsSdk sdk, Activity activity) {
    }

    public static void onResume(AnalyticsSdk sdk, Activity activity) {
    }

    public static void onCreate(AnalyticsSdk sdk, Activity activity) {
    }

    public static void requestRemoteConfig(AnalyticsSdk sdk, AdEventCallback callback) {
    }

    public static void requestInstallRefer(AnalyticsSdk sdk, AppLinkCallBack callback) {
    }

    public static void initSdk(AnalyticsSdk sdk, Context context) {
    }

    /**
     * Returns AdSdkType.NONE for any sdk argument, including null.
     */
    public static AdSdkType getSdkType(AnalyticsSdk sdk) {
        return AdSdkType.NONE;
    }
}
