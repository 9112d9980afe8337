package com.tormelin.net.utils;

import java.util.concurrent.ExecutorService;

/**
 * Access to the shared network pool of NetExecutors.
 */
public final class NetExecutor {
    private NetExecutor() {
    }

    public static ExecutorService getExecutor() {
        return NetExecutors.getExecutor();
    }

    public static ExecutorService getInstance() {
        return NetExecutors.getExecutor();
    }
}
