package com.tormelin.bookread.text.rewards;

/**
 * Timer of the reading rewards. The reader screen keeps one as a field; the count-down itself runs
 * in RewardCountDownManager.
 */
public class RewardTimer {
}
