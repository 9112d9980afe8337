package com.tormelin.frame.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.changdupay.protocol.base.PayConst;
import com.changdupay.util.PayUtils;

/**
 * Start-up check-in with the pay module: once the app has configured pay (PayConst), asks the
 * pay module for the user's pay state and tells the caller on the main thread, after the
 * current start-up step has finished.
 */
public final class PayCheckin {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PayCheckin() {
    }

    /** Outcome of a check-in. */
    public interface Callback {
        /** Pay is not configured, so there was nothing to check in with. */
        void onFailed();

        /** The check-in found a purchase that went through. */
        void onResult(Result result);

        /** The check-in went through with nothing new. */
        void onSuccess();
    }

    /** What the pay module answered at check-in. */
    public static final class Result {
        public final int appId;
        public final int merchandiseId;
        public final String payVersion;
        /** Whether a purchase went through since the last check-in. */
        public final boolean paid;

        public Result(int appId, int merchandiseId, String payVersion, boolean paid) {
            this.appId = appId;
            this.merchandiseId = merchandiseId;
            this.payVersion = payVersion;
            this.paid = paid;
        }
    }

    /** Checks in; the callback is told exactly once, on the main thread. */
    public static void start(final Callback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                checkIn(callback);
            }
        });
    }

    private static void checkIn(Callback callback) {
        if (!isConfigured()) {
            callback.onFailed();
            return;
        }
        Result result = new Result(PayConst.appId, PayConst.merchandiseId, PayConst.payVersion, PayUtils.isPaid());
        if (result.paid) {
            callback.onResult(result);
        } else {
            callback.onSuccess();
        }
    }

    /** Pay counts as configured once the app set it up with an app id and a payment URL. */
    private static boolean isConfigured() {
        return PayConst.configured && PayConst.appId > 0 && !TextUtils.isEmpty(PayConst.paymentUrl);
    }
}
