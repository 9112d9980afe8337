// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** Told what an impression earned. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
