package com.tormelin.bookread.text.advertise;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes reward-ad watch progress to the views that show it, always on the main thread.
 */
public final class AdvertiseObserverHub {

    /** Told the watch progress of the current reward ad. */
    public interface ProgressObserver {
        void onProgress(long progress, long total);
    }

    private static final CopyOnWriteArrayList<ProgressObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static Handler mainHandler;

    private AdvertiseObserverHub() {
    }

    /** Binds the hub to the main looper; called once at startup. */
    public static synchronized void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void addObserver(ProgressObserver observer) {
        if (observer != null) {
            OBSERVERS.addIfAbsent(observer);
        }
    }

    public static void removeObserver(ProgressObserver observer) {
        OBSERVERS.remove(observer);
    }

    /** Sends the progress to every observer on the main thread. */
    public static void notifyProgress(final long progress, final long total) {
        init();
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (ProgressObserver observer : OBSERVERS) {
                    observer.onProgress(progress, total);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }
}
