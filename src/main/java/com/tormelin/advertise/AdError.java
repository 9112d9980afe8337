package com.tormelin.advertise;

/**
 * Why an ad could not be loaded or shown: the platform and format asked for, the unit id, an error
 * code and a message that can be shown to the user.
 */
public class AdError {
    public AdSdkType platform;
    public AdType format;
    public String unitId;
    public int code;
    public String message;

    public AdError() {
    }

    public AdError(AdSdkType platform, AdType format, String unitId, int code, String message) {
        this.platform = platform;
        this.format = format;
        this.unitId = unitId;
        this.code = code;
        this.message = message;
    }

    /** The same failure as reported by the AdvertiseManager layer. */
    public static AdError of(AdvertiseError error) {
        if (error == null) {
            return new AdError(AdSdkType.NONE, AdType.NONE, "", AdvertiseError.ERROR_UNKNOWN, "no ad.");
        }
        return new AdError(error.adSdkType, error.adType, error.adUnitId,
                error.errorCode, error.errorMessage);
    }

    @Override
    public String toString() {
        return "AdError{" +
                "platform=" + platform +
                ", format=" + format +
                ", unitId='" + unitId + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
