// Stand-in for the vendor pay module's (com.changdupay) PayInit, which can't be had: starts the pay
// module once the app has configured it.
package com.changdupay.util;

import android.app.Activity;

import com.changdupay.protocol.base.PayConst;

/** Start-up of the pay module. */
public final class PayInit {

    /** Told whether the pay module could start. */
    public interface InitCallback {
        void onInitFinished(boolean ready);
    }

    private PayInit() {
    }

    /**
     * Starts the pay module when the app has configured it (PayConst.configured), recording the
     * init time callers wait for. The callback, if any, is told whether it started.
     */
    public static void setup(Activity activity, InitCallback callback) {
        if (activity != null) {
            PayContext.init(activity);
        }
        boolean ready = PayConst.configured;
        if (ready && PayConst.initTime <= 0) {
            PayConst.initTime = System.currentTimeMillis();
        }
        if (callback != null) {
            callback.onInitFinished(ready);
        }
    }
}
