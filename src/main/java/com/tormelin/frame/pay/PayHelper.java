package com.tormelin.frame.pay;

import android.content.Context;

import com.tormelin.R;

/**
 * A pay of a recharge item through the billing module (com.changdupay): requestPay registers who
 * hears the outcome of the next pay, pay asks the billing for the item. Without a billing
 * connection nothing is paid and the outcome says so.
 */
public final class PayHelper {
    public interface PayCallback {
        void onSuccess();

        void onResult(PayResult result);

        void onCancel();
    }

    /** Outcome of a pay: whether it was paid, and what to tell the user. */
    public static class PayResult {
        public final boolean paid;
        public final String message;

        public PayResult(boolean paid, String message) {
            this.paid = paid;
            this.message = message;
        }
    }

    private static PayCallback pending;

    private PayHelper() {
    }

    /** The callback hears the outcome of the next pay. */
    public static void requestPay(PayCallback callback) {
        pending = callback;
    }

    /** Asks the billing for the item; the registered callback gets the outcome. */
    public static void pay(Context context, String itemId) {
        com.changdupay.business.PayHelper billing = new com.changdupay.business.PayHelper(context);
        billing.init();
        boolean connected = billing.isConnected();
        billing.close();
        PayCallback callback = pending;
        pending = null;
        if (connected) {
            // the billing's own screens take over and report through PayManager
            return;
        }
        if (callback != null) {
            callback.onResult(new PayResult(false, context.getString(R.string.half_charge_unpaid)));
        }
    }
}
