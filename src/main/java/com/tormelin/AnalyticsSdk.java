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
        initReporters(context);
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    /**
     * Starts the event reporters (Sensors Analytics) with the app's ids; they upload to the app's
     * server, under the reporters' own path. Then reports the launch.
     */
    private void initReporters(Context context) {
        if (!(context.getApplicationContext() instanceof android.app.Application)) {
            return;
        }
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put(com.tormelin.common.CommonConfig.KEY_DEBUG, String.valueOf(com.tormelin.common.CommonConfig.isDebug));
        params.put(com.tormelin.common.CommonConfig.KEY_APP_ID, String.valueOf(UrlConfig.appId));
        params.put(com.tormelin.common.CommonConfig.KEY_PRODUCT_X, String.valueOf(UrlConfig.productId));
        params.put(com.tormelin.common.CommonConfig.KEY_CORE_VERSION, String.valueOf(VersionConfig.versionCode));
        params.put(com.tormelin.common.CommonConfig.KEY_SERVER_PROTOCOL_VERSION, String.valueOf(VersionConfig.versionCode));
        params.put(com.tormelin.common.CommonConfig.KEY_LANG_ID, "0");
        params.put(com.tormelin.common.CommonConfig.KEY_CHANNEL, UrlConfig.channel);
        params.put(com.tormelin.common.CommonConfig.KEY_APP_PRODUCT_ID, String.valueOf(UrlConfig.productId));
        params.put(com.tormelin.common.CommonConfig.KEY_GUID, deviceId);
        params.put("server_url", UrlConfig.baseUrl + REPORT_PATH);
        for (app.adtracking.AnalyticsReporter reporter : java.util.ServiceLoader.load(app.adtracking.AnalyticsReporter.class)) {
            try {
                reporter.init((android.app.Application) context.getApplicationContext(), params);
                reporter.reportLaunch();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Path of the event uploads on the app's server. */
    public static final String REPORT_PATH = "/api/projectevent?project=production";
}
