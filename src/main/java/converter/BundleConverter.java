package converter;

import android.os.Bundle;

import extras.BundleUtils;

/**
 * Bundle to JSON text for the ad listener binder, which carries event extras as strings.
 */
public final class BundleConverter {

    /**
     * Same JSON as BundleUtils.toJson; a null bundle gives null.
     */
    public static String toJson(Bundle bundle) {
        return BundleUtils.toJson(bundle);
    }
}
