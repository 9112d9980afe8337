package com.tormelin.advertise;

import com.tormelin.bookread.text.rewards.RewardCallback;
import com.tormelin.bookread.text.rewards.RewardResultManager;
import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;
import java.util.List;

/**
 * Store of the loaded reward ads (by ad unit id), the keywords sent with ad requests, and the
 * screen told about reward results.
 */
public final class RewardAdvertiseWareHouse {

    private static final RewardAdvertiseWareHouse INSTANCE = new RewardAdvertiseWareHouse();

    private final List<String> readyUnitIds = new ArrayList<>();
    private final List<String> keyWords = new ArrayList<>();
    private RewardCallback listener;
    private boolean cancelled;

    private RewardAdvertiseWareHouse() {
    }

    public static RewardAdvertiseWareHouse getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(RewardCallback listener) {
        this.listener = listener;
    }

    /** Allows loading again after {@link #cancel()}. */
    public synchronized void prepare() {
        cancelled = false;
    }

    /** Drops the loaded ads; loads finishing later are not kept. */
    public synchronized void cancel() {
        cancelled = true;
        readyUnitIds.clear();
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /** Keeps a loaded ad of the unit unless loading was cancelled. */
    public synchronized void add(String unitId) {
        if (!cancelled && unitId != null) {
            readyUnitIds.add(unitId);
        }
    }

    /** Takes one loaded ad of the unit; false when there is none. */
    public synchronized boolean take(String unitId) {
        return readyUnitIds.remove(unitId);
    }

    /** Number of loaded ads of the given units; all units when null. */
    public synchronized int countAds(String[] unitIds) {
        if (unitIds == null) {
            return readyUnitIds.size();
        }
        int count = 0;
        for (String id : readyUnitIds) {
            for (String wanted : unitIds) {
                if (id.equals(wanted)) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    public synchronized List<String> getAdKeyWords() {
        return new ArrayList<>(keyWords);
    }

    public synchronized void setAdKeyWords(ArrayList<String> words) {
        keyWords.clear();
        if (words != null) {
            keyWords.addAll(words);
        }
    }

    /** A reward was granted: the listening screen and the registered ones are told. */
    public void onReward(long bookId, ProtocolData.Response_3709 data) {
        RewardCallback l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onRewardResponse(bookId, data);
        }
        RewardResultManager.notifyResponse(bookId, data);
    }

    public void onClose() {
        RewardCallback l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onRewardClose();
        }
    }
}
