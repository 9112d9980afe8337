// Stand-in for the vendor pay module's (com.changdupay) PayTypeConfig, which can't be had. The
// stand-in stands in for Google Play billing only, so that is the one pay type it offers; its
// purchases answer unpaid unless a test says otherwise (PayUtils.setPaidForTest).
package com.changdupay.app;

import android.content.Context;

import com.changdupay.business.PayHelper;

/** Which pay types (3 = Google Play, 14, 18, ...) the pay module can offer. */
public final class PayTypeConfig {

    private PayTypeConfig() {
    }

    /** True for Google Play (3) only. */
    public static boolean isPayTypeEnabled(Context context, int payType) {
        return payType == PayHelper.PAY_TYPE_GOOGLE;
    }
}
