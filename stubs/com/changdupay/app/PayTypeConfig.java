// Stand-in for the vendor pay module's (com.changdupay) PayTypeConfig, which can't be had. There is
// no billing service behind the stand-in, so no pay type is available.
package com.changdupay.app;

import android.content.Context;

/** Which pay types (3 = Google Play, 14, 18, ...) the pay module can offer. */
public final class PayTypeConfig {

    private PayTypeConfig() {
    }

    /** False for every type: the stand-in has no way to take a payment. */
    public static boolean isPayTypeEnabled(Context context, int payType) {
        return false;
    }
}
