package com.tormelin.common.guide;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tormelin.ApplicationInit;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.storage.StorageManager;

/**
 * Reads what the guide or splash screen passed to the home screen in its intent.
 */
public final class GuideHandler {

    /** Extra: gender the user picked in the guide, or -1. */
    public static final String EXTRA_GENDER = "first_select_gender";
    /** Extra: an nd action to open once the home screen is up. */
    public static final String EXTRA_ACTION = "ndaction";

    private GuideHandler() {
    }

    public static void handleIntent(Activity activity, Intent intent) {
        if (intent == null || ActivityUtils.isInvalid(activity)) {
            return;
        }
        int gender = intent.getIntExtra(EXTRA_GENDER, -1);
        if (gender >= 0) {
            StorageManager.getDefault().putInt(EXTRA_GENDER, gender);
        }
        String action = intent.getStringExtra(EXTRA_ACTION);
        if (!TextUtils.isEmpty(action)) {
            // The action is consumed so that a recreated screen does not open it again.
            intent.removeExtra(EXTRA_ACTION);
            ApplicationInit.openAction(activity, action, null);
        }
    }
}
