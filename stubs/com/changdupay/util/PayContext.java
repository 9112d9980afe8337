// Stand-in for the vendor pay module's (com.changdupay) PayContext, which can't be had: holds the
// context the pay module works with.
package com.changdupay.util;

import android.content.Context;

/** Context holder of the pay module. */
public final class PayContext {

    private static Context context;

    private PayContext() {
    }

    /** Keeps the application context of the given context. */
    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The context set by {@link #init}, or null before it. */
    public static Context getContext() {
        return context;
    }
}
