package com.tormelin.common;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Screens that want to hear about comments, each under a key (e.g. "comment_callback"). A
 * screen registers with its own context; entries go away with the context.
 */
public final class CommentNotifier {

    private static final CommentNotifier INSTANCE = new CommentNotifier();

    private static final class Entry {
        final String key;
        // Held weakly: a listener is often the screen itself, which would otherwise keep its key.
        final WeakReference<ThemeObserver.Listener> listener;

        Entry(String key, ThemeObserver.Listener listener) {
            this.key = key;
            this.listener = new WeakReference<>(listener);
        }
    }

    private final Map<Context, Entry> entries = new WeakHashMap<>();

    private CommentNotifier() {
    }

    public static CommentNotifier getInstance() {
        return INSTANCE;
    }

    /** Registers the listener of the context under the key, replacing the context's earlier one. */
    public synchronized void register(Context context, String key, ThemeObserver.Listener listener) {
        if (context == null || listener == null) {
            return;
        }
        entries.put(context, new Entry(key, listener));
    }

    /** Drops the listener the context registered. */
    public synchronized void unregister(Context context) {
        entries.remove(context);
    }
}
