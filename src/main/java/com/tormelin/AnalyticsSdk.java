package com.tormelin;

import android.content.Context;

import app.adtracking.AppLinkManager;

/**
 * Starts the analytics SDKs that AppLinkManager finds and reports the outcome to a SdkInitCallback.
 */
public final class AnalyticsSdk {

    private static final AnalyticsSdk INSTANCE = new AnalyticsSdk();

    private volatile String deviceId;

    private AnalyticsSdk() {
    }

    public static AnalyticsSdk getInstance() {
        return INSTANCE;
    }


    /** Attaches and initialises every SDK; a failure is passed to the callback. */
    public void init(Context context, String deviceId, SdkInitCallback callback) {
        this.deviceId = deviceId;
        try {
            AppLinkManager manager = AppLinkManager.getInstance();
            manager.attach(context);
            manager.init(context);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onInitFailed(e);
            }
            return;
        }
        if (callback != null) {
            callback.onInitSuccess();
        }
    }
}
