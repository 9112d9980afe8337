// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** Which unit answered, and under which response id. */
public class ResponseInfo {
    private static int next;
    private final String responseId;
    private final String adapter;

    ResponseInfo(String adUnitId) {
        this.responseId = adUnitId == null ? null : adUnitId + "#" + (++next);
        this.adapter = adUnitId == null ? null : "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public String getMediationAdapterClassName() {
        return adapter;
    }

    public String getResponseId() {
        return responseId;
    }

    @Override
    public String toString() {
        return "{responseId=" + responseId + ", adapter=" + adapter + "}";
    }
}
