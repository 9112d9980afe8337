package com.tormelin.frame.kotlin;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Background work helpers, reached through {@link #Companion}.
 */
public final class KotlinUtils {

    public static final KotlinUtils Companion = new KotlinUtils();
    public static final KotlinUtils INSTANCE = Companion;

    private final ExecutorService background = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "kotlin-utils-bg");
        t.setDaemon(true);
        return t;
    });

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "kotlin-utils-timer");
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

    /** Same as {@link #runInBackground}, called on the class: a native ad view built off the main thread. */
    public static void executeAsync(Object owner, Runnable work) {
        Companion.runInBackground(owner, work);
    }

    /** Same as {@link #runInBackground}: the reader's background work (stats, locale checks). */
    public void execute(Object owner, Runnable work) {
        runInBackground(owner, work);
    }

    /** Same as {@link #runInBackground}: IO work such as fetching the battery activity data. */
    public void launchIo(Object owner, Runnable work) {
        runInBackground(owner, work);
    }

    /** Runs the work on the main thread, unless the activity is gone by then. */
    public void runOnUi(android.app.Activity activity, Runnable work) {
        util.ThreadUtils.runOnUi(activity, work);
    }

    /**
     * Runs the work on a background thread after delayMillis, unless the returned job is
     * cancelled first. The job completes once the work has run.
     */
    public Job schedule(long delayMillis, final Runnable work) {
        final CompletableJob job = JobKt.Job(null);
        timer.schedule(() -> {
            if (!job.isActive()) {
                return;
            }
            background.execute(() -> {
                try {
                    if (job.isActive()) {
                        work.run();
                    }
                } finally {
                    job.complete();
                }
            });
        }, delayMillis, TimeUnit.MILLISECONDS);
        return job;
    }

    /** Cancels the job; a null job is ignored. */
    public void cancel(Job job) {
        if (job != null) {
            job.cancel((CancellationException) null);
        }
    }
}
