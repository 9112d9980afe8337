/*
 * Checked exception for connection failures that also carries a retry-after integer: the
 * message-only constructor sets it to 30000, the two-argument constructor parses it from a string,
 * and the cause-only constructor leaves it unset.
 */
package com.tormelin.monitor_line.data.netWork.exceptions;

public class ConnectErrorException extends Exception {

    private int mRetryAfter;

    public ConnectErrorException(String detailMessage) {
        super(detailMessage);
        mRetryAfter = 30_000;
    }

    public int getRetryAfter() {
        return mRetryAfter;
    }

    public ConnectErrorException(String detailMessage, String retryAfter) {
        super(detailMessage);
        try {
            mRetryAfter = Integer.parseInt(retryAfter);
        } catch (NumberFormatException e) {
            // A null or non-numeric retryAfter string makes Integer.parseInt throw
            // NumberFormatException, so the value becomes 0, not the 30000 that the message-only
            // constructor uses.
            mRetryAfter = 0;
        }
    }

    public ConnectErrorException(Throwable throwable) {
        // mRetryAfter is never assigned here, so getRetryAfter returns the int default of 0.
        super(throwable);
    }
}
