// Stand-in for the Adjust SDK (an attribution service, not rebuilt; the served SDK reports to its servers).
package com.adjust.sdk;

import android.content.Context;

/** The app token, environment and listeners to start with. */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String ENVIRONMENT_SANDBOX = "sandbox";

    private final String appToken;
    private final String environment;
    private LogLevel logLevel;
    private OnDeeplinkResponseListener deeplinkResponseListener;
    private OnAttributionChangedListener attributionChangedListener;

    /**
     * The context is dropped and nothing is checked here, unlike the Adjust SDK, which keeps the
     * application context and validates token and environment.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        this.deeplinkResponseListener = listener;
    }

    public OnDeeplinkResponseListener getOnDeeplinkResponseListener() {
        return deeplinkResponseListener;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionChangedListener = listener;
    }

    public OnAttributionChangedListener getOnAttributionChangedListener() {
        return attributionChangedListener;
    }
}
