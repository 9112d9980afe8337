package com.tormelin.frame.pay;

/**
 * The outcome of a pay of a recharge item: requestPay registers who hears the outcome of the next
 * pay. Paying itself runs on the pay screen (com.tormelin.pay.PayLauncher).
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
}
