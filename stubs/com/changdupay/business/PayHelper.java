// Stand-in for the vendor pay module's (com.changdupay) PayHelper, which can't be had. It would
// connect to the billing service; the stand-in has none, so it never becomes ready to pay.
package com.changdupay.business;

import android.content.Context;

import com.changdupay.app.PayTypeConfig;

/** Billing connection of a pay type (Google Play, 3, by default). */
public class PayHelper extends PayBusiness {

    public static final int PAY_TYPE_GOOGLE = 3;

    private boolean connected;

    public PayHelper(Context context) {
        this(context, PAY_TYPE_GOOGLE);
    }

    public PayHelper(Context context, int payType) {
        super(context, payType);
    }

    /** Connects to the billing service; connects only where the pay type is available. */
    public void init() {
        if (isReleased()) {
            return;
        }
        connected = PayTypeConfig.isPayTypeEnabled(context, payType);
    }

    /** Whether init reached the billing service. */
    public boolean isConnected() {
        return connected;
    }

    /** Disconnects and releases. */
    public void close() {
        release();
    }

    @Override
    protected void onRelease() {
        connected = false;
    }
}
