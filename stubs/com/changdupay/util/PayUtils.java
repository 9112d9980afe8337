// Stand-in for the vendor pay module's (com.changdupay) PayUtils, which can't be had. There is no
// billing service behind it: no purchase ever goes through, so the pay state is always "unpaid".
package com.changdupay.util;

import android.app.Activity;
import android.content.Context;

import com.changdupay.event.PayEventBroadcaster;

/** Pay-module helpers: init and the pay-state check. */
public final class PayUtils {

    private static volatile boolean paidForTest;

    private PayUtils() {
    }

    /** Gives the pay module its context. */
    public static void init(Context context) {
        PayContext.init(context);
    }

    /**
     * Checks the state of the user's purchases. The stand-in has no billing service, so there is
     * never a purchase to deliver and nothing is broadcast, unless a test set a paid state.
     */
    public static void checkPayState(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isPaid()) {
            PayEventBroadcaster.notifyPayInfoChanged();
        }
    }

    /** Whether a purchase went through: always false in the stand-in unless a test set it. */
    public static boolean isPaid() {
        return paidForTest;
    }

    /**
     * The store's price of a product (item id or pay link) in the user's currency, in micros, or
     * -1 when unknown. The stand-in has no store, so no product has a local price.
     */
    public static long getLocalPriceMicros(String productId) {
        return -1;
    }

    /**
     * ISO 4217 code of the currency the store charges a product in, or null when unknown. The
     * stand-in has no store, so it never knows one.
     */
    public static String getLocalCurrencyCode(String productId) {
        return null;
    }

    /** For tests only: sets the paid state the stand-in reports. The default is unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
