package com.tormelin.component.memguard;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.ObjectPoolCenter;

/**
 * Watches the Java heap and frees the app's memory caches (decoded images, pooled objects) when
 * use passes {@link #TRIM_RATIO} of the maximum heap.
 */
public final class CDMemGuard {

    private static final String TAG = "CDMemGuard";

    /** Share of the maximum heap above which caches are freed. */
    public static final float TRIM_RATIO = 0.8f;

    private static final long CHECK_INTERVAL_MS = 30_000L;

    private static Handler handler;

    private CDMemGuard() {
    }

    /** Starts the periodic check; later calls do nothing. */
    public static synchronized void init() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("cd-memguard");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                check();
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }, CHECK_INTERVAL_MS);
    }

    /** Frees the caches if heap use is over the limit; returns whether it did. */
    public static boolean check() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        long max = runtime.maxMemory();
        if (max <= 0 || used < max * TRIM_RATIO) {
            return false;
        }
        Log.w(TAG, "heap " + used / 1024 + "K of " + max / 1024 + "K, freeing caches");
        DrawablePulloverFactory.clearMemoryCache();
        ObjectPoolCenter.trimAll();
        return true;
    }
}
