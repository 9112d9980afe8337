package com.tormelin.bookread.text.rewards;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per book, the chapters unlocked by a reward and until when they stay unlocked.
 */
public final class RewardManager {

    /** Implemented by screens that show reward state. */
    public interface Listener {
    }

    /** Implemented by screens that react to rewards being granted. */
    public interface RewardListener {
    }

    /** The chapters of one book unlocked by a reward, valid until expireTime (ms). */
    public static class RewardRecord {
        public final String bookId;
        public final Set<String> chapterIds = ConcurrentHashMap.newKeySet();
        public long expireTime;

        public RewardRecord(String bookId, long expireTime) {
            this.bookId = bookId;
            this.expireTime = expireTime;
        }

        /** A chapter is expired when the reward time has passed or the reward never covered it. */
        public boolean isExpired(String chapterId) {
            return System.currentTimeMillis() > expireTime || !chapterIds.contains(chapterId);
        }
    }

    private static final Map<String, RewardRecord> RECORDS = new ConcurrentHashMap<>();

    private RewardManager() {
    }

    /** Null when the book has no reward. */
    public static RewardRecord getRewardRecord(String bookId) {
        return bookId == null ? null : RECORDS.get(bookId);
    }

    /** Drops the records whose time has passed, e.g. after the account state was refreshed. */
    public static void refresh() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, RewardRecord> entry : RECORDS.entrySet()) {
            if (now > entry.getValue().expireTime) {
                RECORDS.remove(entry.getKey());
            }
        }
    }
}
