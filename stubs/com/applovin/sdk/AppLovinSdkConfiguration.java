// Stand-in for the AppLovin SDK (an ad service, not rebuilt). It starts no network work.
package com.applovin.sdk;

/** What the SDK was started with. */
public class AppLovinSdkConfiguration {
    private final String sdkKey;

    AppLovinSdkConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getSdkKey() {
        return sdkKey;
    }
}
