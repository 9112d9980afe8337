package com.tormelin.bookread.ndb.config;

/** Settings of the app's background work. */
public final class NdbConfig {

    /** True to keep the download service running when no screen is bound to it; it is not. */
    private static final boolean keepAlive = false;

    private NdbConfig() {
    }

    public static boolean isKeepAlive() {
        return keepAlive;
    }
}
