// Stand-in for the vendor pay module's (com.changdupay) DefaultStartupPayChecker, which can't be
// had. With no billing service there are no undelivered purchases, so a check finds nothing.
package com.changdupay.business;

import android.app.Activity;

import com.changdupay.util.PayUtils;

import java.lang.ref.WeakReference;

/** Start-up checker of one pay type, holding its activity weakly. */
public class DefaultStartupPayChecker implements StartupPayChecker {

    private final WeakReference<Activity> activityRef;
    private final int payType;
    private boolean closed;

    public DefaultStartupPayChecker(Activity activity, int payType) {
        this.activityRef = new WeakReference<>(activity);
        this.payType = payType;
    }

    /** Checks the pay state while open and the activity is alive. */
    @Override
    public void check() {
        if (closed) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PayUtils.checkPayState(activity);
    }

    @Override
    public void close() {
        closed = true;
        activityRef.clear();
    }
}
