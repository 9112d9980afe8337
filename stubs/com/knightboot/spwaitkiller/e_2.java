// Stand-in for the entry class of the SpWaitKiller library (com.knightboot.spwaitkiller, obfuscated
// name e_2 kept), which can't be had. The library keeps SharedPreferences' apply() from making
// the main thread wait (ANR); the stand-in records the set-up but hooks nothing, so apply() waits
// as it does on a stock system.
package com.knightboot.spwaitkiller;

import android.content.Context;

/** Builder of the SharedPreferences wait fix: {@code e_2.a(context).e().c()}. */
public final class e_2 {

    private static volatile boolean installed;

    private final Context context;
    private boolean neverWait;

    private e_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Starts the set-up for the app of the given context. */
    public static e_2 a(Context context) {
        return new e_2(context);
    }

    /** Asks that the main thread never waits for pending apply() writes. */
    public e_2 e() {
        neverWait = true;
        return this;
    }

    /** Installs the fix once per process; later calls do nothing. */
    public void c() {
        if (installed || context == null) {
            return;
        }
        installed = neverWait;
    }
}
