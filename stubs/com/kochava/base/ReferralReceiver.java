// Stand-in for the Kochava SDK (an attribution service, not rebuilt; not served).
// It records the install referrer an INSTALL_REFERRER broadcast carries.
package com.kochava.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the install referrer broadcast. */
public class ReferralReceiver extends BroadcastReceiver {
    private static volatile String lastReferrer;

    public static String getLastReferrer() {
        return lastReferrer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getStringExtra("referrer") != null) {
            lastReferrer = intent.getStringExtra("referrer");
        }
    }
}
