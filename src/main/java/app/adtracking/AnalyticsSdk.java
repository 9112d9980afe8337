/*
 * Contract for an SDK wrapper: attach and init with a Context, log events through four overloads,
 * follow the Activity lifecycle and report its AdSdkType. It also handles broadcasts, app links,
 * remote config and the install referrer through callbacks. AdSdkHelper takes an instance of it
 * for its static hooks.
 */
package app.adtracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.Marker;
import com.tormelin.advertise.AdSdkType;

import java.util.Map;

public interface AnalyticsSdk extends Marker {

    /**
     * Interface constant, implicitly public static final.
     */
    String identityLinkKey = "IdentityLink";

    void onAttach(Context context);

    void init(Context context);

    void logEvent(
            Context context,
            String eventName,
            Map<String, String> extra
    );

    void logEvent(String eventName);

    void logEvent(String eventName, String json);

    void logEvent(String eventName, Map<String, String> extra);

    void onPageCreated(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    AdSdkType getSdkType();


    void onEvent(Context context, String eventName, Bundle extra);

    void onReceive(Context context, Intent intent);

    void handleAppLink(
            Context context,
            AppLinkCallBack callback
    );

    void requestRemoteConfig(AdEventCallback callback);

    void requestInstallRefer(AppLinkCallBack callback);
}
