/*
 * Static comparisons for choosing the higher-valued of two ads: compareAdvertise settles null ads
 * and then hands their params maps to compareValueMicros.
 */
package com.tormelin.advertise;

import com.tormelin.mainutil.mutil.NumberUtils;

import java.util.Map;

/**
 * Orders ads by the value stored under {@link #VALUE_MICROS_KEY}; a null ad or map sorts lower.
 */
public class AdPriceComparator {
    public static final String VALUE_MICROS_KEY = "valueMicrosSa";

    public static int compareAdvertise(AdvertiseData currentAd, AdvertiseData newAd) {
        // Identity check first, so two nulls, or the same instance, compare equal.
        if (currentAd == newAd) {
            return 0;
        }

        if (currentAd != null && newAd == null) {
            return 1;
        }

        if (currentAd == null) {
            return -1;
        }

        return compareValueMicros(currentAd.params, newAd.params);
    }

    public static int compareValueMicros(Map<String, Object> currentAd, Map<String, Object> newAd) {
        if (currentAd == newAd) {
            return 0;
        }

        if (currentAd != null && newAd == null) {
            return 1;
        }

        if (currentAd == null) {
            return -1;
        }

        Object currentAdValue = currentAd.get(VALUE_MICROS_KEY);
        Object newAdValue = newAd.get(VALUE_MICROS_KEY);

        return Double.compare(NumberUtils.toDouble(currentAdValue), NumberUtils.toDouble(newAdValue));
    }
}
