/*
 * Keeps one process-wide list of reward callbacks and passes each granted reward or closed video
 * to every registered callback in registration order. The list holds its callbacks strongly, so a
 * screen stays reachable until it unregisters.
 */
package com.tormelin.bookread.text.rewards;

import com.tormelin.netprotocol.ProtocolData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes reward results to the registered screens.
 */
public final class RewardResultManager {

    private static final CopyOnWriteArrayList<RewardCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private RewardResultManager() {
    }

    public static void register(RewardCallback callback) {
        if (callback != null) {
            // addIfAbsent stops a callback from being added twice, so it hears each result once.
            CALLBACKS.addIfAbsent(callback);
        }
    }

    public static void unregister(RewardCallback callback) {
        CALLBACKS.remove(callback);
    }

    public static void notifyResponse(long bookId, ProtocolData.Response_3709 data) {
        for (RewardCallback callback : CALLBACKS) {
            callback.onRewardResponse(bookId, data);
        }
    }

    public static void notifyClose() {
        for (RewardCallback callback : CALLBACKS) {
            callback.onRewardClose();
        }
    }
}
