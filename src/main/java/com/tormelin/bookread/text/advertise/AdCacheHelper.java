package com.tormelin.bookread.text.advertise;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the reader about adverts loaded into the ad cache. Listeners are added by the reader when
 * it opens and removed when it closes.
 */
public class AdCacheHelper {
    public static final AdCacheHelper shared = new AdCacheHelper();

    /** Result of one load of the cache. */
    public static class LoadResult {
        /** Unit id of the advert loaded (or failed). */
        public final String unitId;
        public final boolean success;

        public LoadResult(String unitId, boolean success) {
            this.unitId = unitId;
            this.success = success;
        }
    }

    public interface LoadListener {
        void onLoaded(LoadResult result);

        void onFailed(LoadResult result);
    }

    private final CopyOnWriteArrayList<LoadListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LoadListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(LoadListener listener) {
        listeners.remove(listener);
    }

    /** Passes a load result to every listener, to onLoaded or onFailed by its outcome. */
    public void dispatch(LoadResult result) {
        for (LoadListener listener : listeners) {
            if (result.success) {
                listener.onLoaded(result);
            } else {
                listener.onFailed(result);
            }
        }
    }
}
