/*
 * Holds one process-wide listener list that refresh notifies on the main thread, so any thread may
 * report a shelf change.
 */
package com.tormelin.bookshelf;

import java.util.concurrent.CopyOnWriteArrayList;

import util.ThreadUtils;

/**
 * Tells the shelf screens that the shelf rows changed, on the main thread.
 */
public class BookShelfRefresher {
    public interface Listener {
        void onShelfChanged();
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        // addIfAbsent keeps one entry per listener, so adding it twice still calls it once per
        // refresh.
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void refresh() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The copy-on-write list iterates a snapshot, so a listener may remove itself
                // while being called.
                for (Listener listener : listeners) {
                    listener.onShelfChanged();
                }
            }
        });
    }
}
