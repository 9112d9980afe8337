package com.tormelin.netprotocol;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets parts of the app look at every parsed protocol response (e.g. to react to a lost session).
 */
public final class ResponseInterceptor {

    public interface Listener {
        void onResponse(Object response);
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private ResponseInterceptor() {
    }

    public static void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Hands the response to every listener; a failing listener does not stop the others. */
    public static void intercept(Object response) {
        if (response == null) {
            return;
        }
        for (Listener l : listeners) {
            try {
                l.onResponse(response);
            } catch (Throwable ignore) {
            }
        }
    }
}
