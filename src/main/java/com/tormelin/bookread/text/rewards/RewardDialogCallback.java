package com.tormelin.bookread.text.rewards;

/**
 * Result of a reward dialog: whether the reward was taken, and the count it reports (adverts
 * watched so far).
 */
public interface RewardDialogCallback {
    void onResult(boolean success, int count);

    /** A reward dialog's result (success, and the seconds or count it granted). */
    default void onRewardResult(boolean success, int count) {
        onResult(success, count);
    }
}
