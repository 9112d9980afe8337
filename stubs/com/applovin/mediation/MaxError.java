// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation;

/** Why an ad did not load or show. */
public final class MaxError {
    /** No ad to serve for the unit. */
    public static final int NO_FILL = 204;
    /** The ad could not be shown. */
    public static final int DISPLAY_FAILED = -4205;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMediatedNetworkErrorMessage() {
        return "";
    }
}
