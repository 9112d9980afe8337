package com.tormelin.bookread.text.rewards;

import com.tormelin.analytics.TrackEvents;
import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a click on a limit-free card ad to the registered screen that plays the video.
 */
public final class LimitFreeAdManager {

    /**
     * Plays the video of a limit-free card.
     */
    public interface Listener {
        void onLimitFreeAd(long bookId, TrackEvents.Source source, LimitFreeCardAdReductionVo reductionVo);
    }

    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private LimitFreeAdManager() {
    }

    public static void register(Listener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void unregister(Listener listener) {
        LISTENERS.remove(listener);
    }

    /** Returns whether a registered screen took the request. */
    public static boolean request(long bookId, TrackEvents.Source source, LimitFreeCardAdReductionVo vo) {
        for (Listener listener : LISTENERS) {
            listener.onLimitFreeAd(bookId, source, vo);
            return true;
        }
        return false;
    }
}
