package com.tormelin.common;

import android.content.Context;

/**
 * The action of the app's own broadcasts (for example the attribution ids an SDK hands over).
 */
public final class BroadcastConfig {

    private BroadcastConfig() {
    }

    public static String getAction(Context context) {
        return context.getPackageName() + ".action.APP_BROADCAST";
    }
}
