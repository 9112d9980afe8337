/*
 * Gives every AnalyticsSdk callback a do-nothing body, so each tracking SDK class can extend it
 * and override only the hooks it needs. It supplies behavior in only two places. One is the NONE
 * sdk type. The other forwards the context-less map logEvent to the context overload with a null
 * context.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.advertise.AdSdkType;

import java.util.Map;

import app.adtracking.AdEventCallback;
import app.adtracking.AnalyticsSdk;
import app.adtracking.AppLinkCallBack;

public abstract class AnalyticsApiAdapter implements AnalyticsSdk {
    @Override
    public void init(Context context) {
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onPageCreated(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public AdSdkType getSdkType() {
        // Default type for any subclass that does not override this method.
        return AdSdkType.NONE;
    }

    @Override
    public void requestRemoteConfig(AdEventCallback callBack) {

    }

    @Override
    public void requestInstallRefer(AppLinkCallBack callBack) {

    }

    @Override
    public void handleAppLink(Context context, AppLinkCallBack callback) {

    }

    @Override
    public void logEvent(String eventName) {
    }

    @Override
    public void logEvent(String itemId, String itemName) {
    }

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
        // A subclass that overrides only the three-argument overload still receives these calls,
        // and that overload then sees a null context.
        logEvent(null, eventName, params);
    }

    @Override
    public void logEvent(Context context, String eventName, Map<String, String> params) {

    }

    @Override
    public void onEvent(Context context, String eventName, Bundle bundle) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /** The attribution SDKs that report through a ReferCallback answer here; by default nothing. */
    public void handleAppLink(Context context, ReferCallback callback) {
    }

    public void requestInstallRefer(ReferCallback callback) {
    }
}
