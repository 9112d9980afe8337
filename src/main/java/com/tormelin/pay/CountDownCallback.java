package com.tormelin.pay;

/**
 * Receives the ticks of a {@link CountDownWorker}.
 */
public interface CountDownCallback {
    /** Called about once a second with the milliseconds left. */
    void onCountDownTick(long leftTime);

    /** Called once when no time is left. */
    void onComplete();
}
