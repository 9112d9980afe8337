package com.tormelin.net.utils;

import java.util.concurrent.ExecutorService;

/**
 * Named views of the NetExecutors pools.
 */
public final class ThreadPools {
    /** General background pool. */
    public static final ExecutorService EXECUTOR = NetExecutors.getExecutor();
    public static final ExecutorService DEFAULT_EXECUTOR = EXECUTOR;

    private ThreadPools() {
    }

    /** Pool for file and database work. */
    public static ExecutorService io() {
        return NetExecutors.io();
    }
}
