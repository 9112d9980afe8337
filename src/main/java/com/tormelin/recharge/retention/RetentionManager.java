package com.tormelin.recharge.retention;

import android.app.Activity;
import android.content.Intent;

/**
 * Follows the recharge a retention offer opened from the reader: when it comes back done, the
 * offer is loaded again since the reader's coins changed.
 */
public class RetentionManager {

    /** Request code the retention offer starts the recharge screen with. */
    public static final int REQUEST_RECHARGE = 0x5245;

    private RetentionHelper helper;

    public RetentionManager(RetentionHelper helper) {
        this.helper = helper;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RECHARGE && resultCode == Activity.RESULT_OK && helper != null) {
            helper.reload();
        }
    }

    /** Drops the helper; later results are ignored. */
    public void release() {
        helper = null;
    }
}
