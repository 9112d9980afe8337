package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.ChapterInfo;

import java.lang.ref.WeakReference;

/**
 * Pay and reward actions that views on a reader page ask of the reader screen. The screen
 * registers itself while it is open; without one the actions do nothing.
 */
public final class ReadPayActions {

    /** The reader screen's side of the actions. */
    public interface Listener {
        /** Shows the detail of the battery compartment of the chapter. */
        void showBatteryDetail(ChapterInfo chapter);

        /** Closes the pay panel shown on the page. */
        void dismissPay();
    }

    private static WeakReference<Listener> listener;

    private ReadPayActions() {
    }

    public static void register(Listener l) {
        listener = l == null ? null : new WeakReference<>(l);
    }

    /** Forgets the listener only when it is the one registered. */
    public static void unregister(Object l) {
        if (listener != null && listener.get() == l) {
            listener = null;
        }
    }

    public static void dismissPay() {
        Listener l = listener == null ? null : listener.get();
        if (l != null) {
            l.dismissPay();
        }
    }

    /** Closes the pay panel after a skin change, so it is built again with the new resources. */
    public static void refresh() {
        dismissPay();
    }

    public static void showBatteryDetail(ChapterInfo chapter) {
        Listener l = listener == null ? null : listener.get();
        if (l != null && chapter != null) {
            l.showBatteryDetail(chapter);
        }
    }
}
