/*
 * Declares the lifecycle contract for an install-attribution tracker: initialize, start and stop
 * with a Context, and register a referrer callback.
 */
package com.tormelin.analytics.appsflyer;

import android.content.Context;

import com.tormelin.Marker;

import app.adtracking.AppLinkCallBack;

public interface AppsFlyerTracker extends Marker {
    void init(Context context);

    void start(Context context);

    void stop(Context context);

    public void setInstallReferrerCallback(AppLinkCallBack callBack);
}
