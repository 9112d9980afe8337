package com.tormelin.advertise;

/**
 * Report codes of the ad formats.
 */
public final class AdTypeHelper {

    private AdTypeHelper() {
    }

    /** The format's ordinal, as the report field ad_type carries it; null counts as NONE (0). */
    public static int getTypeCode(AdType type) {
        return type == null ? AdType.NONE.ordinal() : type.ordinal();
    }
}
