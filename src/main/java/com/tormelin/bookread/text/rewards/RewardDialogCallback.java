package com.tormelin.bookread.text.rewards;

/**
 * Result of a reward dialog: whether the reward was taken, and the count it reports (adverts
 * watched so far).
 */
public interface RewardDialogCallback {
    void onResult(boolean success, int count);
}
