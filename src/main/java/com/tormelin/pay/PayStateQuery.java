package com.tormelin.pay;

/**
 * A pay screen that can say whether it is busy: loading its pay info or waiting on a payment. A
 * screen group asks its pages before it lets the user leave.
 */
public interface PayStateQuery {
    /** Whether the screen's pay info is still being requested. */
    boolean isRequesting();

    /** Whether a payment the screen started is still under way. */
    boolean isPaying();
}
