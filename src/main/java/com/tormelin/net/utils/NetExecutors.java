package com.tormelin.net.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background executors: one general pool for network and other background work, and a
 * smaller pool for disk I/O.
 */
public final class NetExecutors {

    /**
     * General background pool. The queue is unbounded, so it runs at most core-size threads;
     * ThreadPoolConfigurer may raise the core size later, up to the maximum of 40.
     */
    private static final ThreadPoolExecutor SHARED = newPool("net", 4, 40);

    /** Pool for file and database reads and writes. */
    private static final ThreadPoolExecutor IO = newPool("io", 2, 2);

    private NetExecutors() {
    }

    private static ThreadPoolExecutor newPool(final String name, int coreSize, int maxSize) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(coreSize, maxSize, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger seed = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, name + "-pool #" + seed.getAndIncrement());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Idle core threads end too, so an idle app keeps no pool threads.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** The general background pool. */
    public static ExecutorService getExecutor() {
        return SHARED;
    }

    /** Same as {@link #getExecutor()}. */
    public static ExecutorService get() {
        return SHARED;
    }

    /** Same as {@link #getExecutor()}. */
    public static ExecutorService executor() {
        return SHARED;
    }

    /** Same as {@link #getExecutor()}. */
    public static ExecutorService background() {
        return SHARED;
    }

    /** The disk I/O pool. */
    public static ExecutorService io() {
        return IO;
    }

    /** Same as {@link #io()}. */
    public static ExecutorService ioExecutor() {
        return IO;
    }
}
