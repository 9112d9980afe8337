package com.tormelin.bookread.text;

import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Keeps the reader's pages current. Anything that changes what a page shows (reader config,
 * unlocks, free cards, ad over-exposure) moves a change stamp and tells the registered reader, so
 * pages drawn before the stamp are known to be expired. An instance also carries the read percent
 * of the reader that owns it.
 */
public class ReadPageHelper {

    /** The reader that redraws its pages on a change. */
    public interface Listener {
        /** Called on any thread; the reader refreshes on its UI thread. */
        void refreshOnUiThread();
    }

    private static WeakReference<Listener> listenerRef;
    private static volatile long changeTime;

    private float readPercent;

    /** Makes the listener the reader told about changes; only the last one registered is kept. */
    public static synchronized void register(Listener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /** Whether a page recorded at recordTime (elapsed realtime) predates the last change. */
    public static boolean isExpired(long recordTime) {
        return recordTime < changeTime;
    }

    /** Something the pages show has changed; the reader refreshes. */
    public static void refresh() {
        changeTime = SystemClock.elapsedRealtime();
        Listener listener;
        synchronized (ReadPageHelper.class) {
            listener = listenerRef == null ? null : listenerRef.get();
        }
        if (listener != null) {
            listener.refreshOnUiThread();
        }
    }

    /** A chapter was unlocked. */
    public static void notifyUnlocked() {
        refresh();
    }

    /** The free card state changed. */
    public static void refreshFreeCard() {
        refresh();
    }

    /** The server found the chapter's ads over exposed; pages drawn so far are expired. */
    public static void onOverExposure() {
        changeTime = SystemClock.elapsedRealtime();
    }

    public void setReadPercent(float percent) {
        readPercent = percent;
    }

    /** The day/night theme changed; pages are drawn again in the new colors. */
    public void refreshTheme() {
        refresh();
    }

    public float getReadPercent() {
        return readPercent;
    }
}
