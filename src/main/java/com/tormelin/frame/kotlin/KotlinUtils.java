package com.tormelin.frame.kotlin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work helpers, reached through {@link #Companion}.
 */
public final class KotlinUtils {

    public static final KotlinUtils Companion = new KotlinUtils();

    private final ExecutorService background = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "kotlin-utils-bg");
        t.setDaemon(true);
        return t;
    });

    private KotlinUtils() {
    }

    /**
     * Runs the work on a background thread.
     *
     * @param owner the object the work belongs to; may be null
     */
    public void runInBackground(Object owner, Runnable work) {
        background.execute(work);
    }
}
