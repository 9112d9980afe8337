package com.tormelin.common;

import android.content.Context;

/**
 * Holds the application context for code in common that has no context of its own.
 */
public class CommonContext {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
