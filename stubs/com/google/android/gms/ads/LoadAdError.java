// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** Why a request loaded no ad. */
public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, ResponseInfo responseInfo) {
        super(code, message, "com.google.android.gms.ads");
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
