/*
 * A Runnable that, when run, shows a GuideActivity's privacy dialog with the bundle it was given.
 */
package com.tormelin.common.guide;

import android.os.Bundle;

import java.lang.ref.WeakReference;

class PrivacyDialogRunnable implements Runnable {
    final GuideActivity activity;
    final WeakReference activityRef;
    final Bundle bundle;

    PrivacyDialogRunnable(GuideActivity activity2, WeakReference weakReference, Bundle bundle2) {
        this.activity = activity2;
        this.activityRef = weakReference;
        this.bundle = bundle2;
    }

    @Override
    public void run() {
        // Goes through the weak reference and does nothing once the activity is gone.
        GuideActivity activity2 = (GuideActivity) this.activityRef.get();
        if (activity2 == null) {
            return;
        }
        activity2.showPrivacyDialog(this.bundle);
    }
}
