package com.tormelin.bookread.text.rewards;

/**
 * Reading rewards of the reader screen. The screen keeps one as a field; the rewards themselves
 * are counted by CoolingRewards.
 */
public class RewardController {
}
