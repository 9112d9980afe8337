// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads.initialization;

/** One adapter's state. */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
