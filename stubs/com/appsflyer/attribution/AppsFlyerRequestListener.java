// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt; the served SDK reports to its servers at start).
package com.appsflyer.attribution;

/** Told whether an event was sent. */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
