package session;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tracker.ReadTrackListener;

/**
 * The reading session of the reader screen: when it started, how long the current page layout
 * has been shown, and the screens that track it.
 */
public final class ReadSessionManager {

    private static final ReadSessionManager INSTANCE = new ReadSessionManager();

    private final List<WeakReference<ReadTrackListener>> listeners = new ArrayList<>();
    /** Start (elapsed realtime, ms) of the session and of the current layout; -1 when none runs. */
    private long startTime = -1L;
    private long layoutTime = -1L;
    /** Times the page was laid out again (size change, rotation) in this session. */
    private int layoutChanges;

    private ReadSessionManager() {
    }

    public static ReadSessionManager getInstance() {
        return INSTANCE;
    }

    /** Starts a new session, dropping the counts of the one before. */
    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
        layoutTime = startTime;
        layoutChanges = 0;
    }

    /** Ends the session; listeners are dropped with it. Returns how long it ran, in ms (0 when none ran). */
    public synchronized long end() {
        long duration = isRunning() ? SystemClock.elapsedRealtime() - startTime : 0L;
        startTime = -1L;
        layoutTime = -1L;
        listeners.clear();
        return duration;
    }

    public synchronized boolean isRunning() {
        return startTime >= 0;
    }

    /** Adds a screen that tracks the session; it is held weakly. */
    public synchronized void addListener(ReadTrackListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<ReadTrackListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public synchronized void removeListener(ReadTrackListener listener) {
        Iterator<WeakReference<ReadTrackListener>> it = listeners.iterator();
        while (it.hasNext()) {
            ReadTrackListener l = it.next().get();
            if (l == null || l == listener) {
                it.remove();
            }
        }
    }

    /** The page was laid out again: the time on the current layout starts over. */
    public synchronized void onLayoutChanged() {
        if (!isRunning()) {
            return;
        }
        layoutChanges++;
        layoutTime = SystemClock.elapsedRealtime();
    }

    public synchronized int getLayoutChanges() {
        return layoutChanges;
    }

    /** Ms the current layout has been shown; 0 when no session runs. */
    public synchronized long getLayoutDuration() {
        return isRunning() ? SystemClock.elapsedRealtime() - layoutTime : 0L;
    }
}
