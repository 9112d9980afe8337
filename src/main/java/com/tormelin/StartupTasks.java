/*
 * Counts home-screen starts in the default Storage and, on the first start only, stores the time
 * in epoch milliseconds as text.
 */
package com.tormelin;

import com.tormelin.storage.Storage;
import com.tormelin.storage.StorageManager;

/**
 * Bookkeeping done once per start of the home screen: launch count and first launch time.
 */
public final class StartupTasks {

    public static final String KEY_LAUNCH_COUNT = "home_launch_count";
    public static final String KEY_FIRST_LAUNCH = "home_first_launch_time";

    private StartupTasks() {
    }

    public static void run() {
        Storage storage = StorageManager.getDefault();
        // The count starts from 0 when the key is absent, so the first run stores 1.
        storage.putInt(KEY_LAUNCH_COUNT, storage.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        // Only a missing or empty value is replaced, so later runs keep the first time.
        if (storage.getString(KEY_FIRST_LAUNCH, "").isEmpty()) {
            storage.putString(KEY_FIRST_LAUNCH, String.valueOf(System.currentTimeMillis()));
        }
    }

    public static int getLaunchCount() {
        return StorageManager.getDefault().getInt(KEY_LAUNCH_COUNT, 0);
    }
}
