// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt; the served SDK reports to its servers at start).
package com.appsflyer.deeplink;

/** Told of the deep link the app was opened with. */
public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
