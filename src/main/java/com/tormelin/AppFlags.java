package com.tormelin;

import debug.DebugConfig;

/**
 * Build flags read by screens that behave differently in debug builds.
 */
public final class AppFlags {

    /** Whether the app was built debuggable; read once, when this class is first used. */
    public static final boolean isDebug = DebugConfig.getInstance().isDebug();

    private AppFlags() {
    }
}
