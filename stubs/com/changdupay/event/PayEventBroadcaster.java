// Stand-in for the vendor pay module's (com.changdupay) PayEventBroadcaster, which can't be had:
// hands pay events to the registered listeners.
package com.changdupay.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registry of pay-event listeners; a listener may unregister while being told. */
public final class PayEventBroadcaster {

    private static final List<PayEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    private PayEventBroadcaster() {
    }

    /** Adds a listener; adding one twice keeps a single entry. */
    public static void register(PayEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(PayEventListener listener) {
        LISTENERS.remove(listener);
    }

    /** Tells every listener that the pay info changed. */
    public static void notifyPayInfoChanged() {
        for (PayEventListener l : LISTENERS) {
            l.onPayEvent();
            l.onPayInfoChanged();
        }
    }

    /** Tells every listener that a payment went through. */
    public static void notifyPayCompleted() {
        for (PayEventListener l : LISTENERS) {
            l.onPayEvent();
            l.onPayCompleted();
        }
    }

    /** Tells every listener that a payment attempt failed. */
    public static void notifyPayFailed() {
        for (PayEventListener l : LISTENERS) {
            l.onPayEvent();
            l.onPayFailed();
        }
    }

    /** Tells every listener that a payment attempt was left unpaid. */
    public static void notifyPayCanceled() {
        for (PayEventListener l : LISTENERS) {
            l.onPayEvent();
            l.onPayCanceled();
        }
    }
}
