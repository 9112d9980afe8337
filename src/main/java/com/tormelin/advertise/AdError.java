package com.tormelin.advertise;

/**
 * Why an ad could not be loaded or shown: the platform and format asked for, the unit id, an error
 * code and a message that can be shown to the user.
 */
public class AdError {
    public AdPlatform platform;
    public AdFormat format;
    public String unitId;
    public int code;
    public String message;

    public AdError() {
    }

    public AdError(AdPlatform platform, AdFormat format, String unitId, int code, String message) {
        this.platform = platform;
        this.format = format;
        this.unitId = unitId;
        this.code = code;
        this.message = message;
    }

    /** The same failure as reported by the AdvertiseManager layer. */
    public static AdError of(AdvertiseError error) {
        if (error == null) {
            return new AdError(AdPlatform.NONE, AdFormat.NONE, "", AdvertiseError.ERROR_UNKNOWN, "no ad.");
        }
        return new AdError(AdPlatform.of(error.adSdkType), AdFormat.of(error.adType), error.adUnitId,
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
