/*
 * An AdvertiseData describing a failed ad request, carrying SDK and ad type, ids, a numeric code
 * (named constants 9996 to 9999) and an optional cause, which getDetailMessage turns into text.
 */
package com.tormelin.advertise;

import android.util.Log;

public class AdvertiseError extends AdvertiseData {
    public static final int ERROR_UNKNOWN = 9999;
    public static final int ERROR_TIMEOUT = 9998;
    public static final int ERROR_NO_FILL = 9997;
    public static final int ERROR_LOAD_FAILED = 9996;

    public int errorCode;

    public Object cause;

    /**
     * A Throwable cause yields its full stack trace through Log.getStackTraceString, any other
     * cause its toString, and no cause this error's own toString.
     */
    public String getDetailMessage() {
        if (cause == null) {
            return toString();
        } else if (cause instanceof Throwable) {
            return Log.getStackTraceString((Throwable) cause);
        } else {
            return cause.toString();
        }
    }

    @Override
    public String toString() {
        // gdsId is printed under the label adAppId.
        return "AdvertiseError{" +
                "adSdkType=" + adSdkType +
                ", adType=" + adType +
                ", adAppId='" + gdsId + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

    public String errorMessage;

    public AdvertiseError() {
        super();
    }

    public AdvertiseError(AdSdkType adSdkType, AdType adType, String gdsId, String adUnitId, int errorCode, String errorMessage, Object cause) {
        super();
        this.adSdkType = adSdkType;
        this.adType = adType;
        this.gdsId = gdsId;
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.cause = cause;
    }

    /**
     * Same as the full constructor with a null cause, so getDetailMessage falls back to toString.
     */
    public AdvertiseError(AdSdkType adSdkType, AdType adType, String gdsId, String adUnitId, int errorCode, String errorMessage) {
        this(adSdkType, adType, gdsId, adUnitId, errorCode, errorMessage, null);
    }
}
