package com.tormelin.common;

import android.content.Context;

/**
 * Broadcast actions of the app's own receivers. They carry the package name so that other apps
 * built from the same code do not receive them.
 */
public class ReceiverActions {

    /** Suffix of the action handled by CommonReceiver. */
    public static final String COMMON = ".action.COMMON";

    /** Extra holding the ndaction or URL CommonReceiver opens. */
    public static final String EXTRA_ACTION = "action";

    public static String getAction(Context context) {
        return context.getPackageName() + COMMON;
    }
}
