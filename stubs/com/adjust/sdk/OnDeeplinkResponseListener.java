// Stand-in for the Adjust SDK (an attribution service, not rebuilt; the served SDK reports to its servers).
package com.adjust.sdk;

import android.net.Uri;

/** Told of a deferred deep link; true lets the SDK open it. */
public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
