/*
 * Unchecked exception built from a message or a wrapped cause, so it can be thrown without being
 * declared in a throws clause.
 */
package com.tormelin.monitor_line.data.netWork.exceptions;

public class DebugModeException extends RuntimeException {
    public DebugModeException(String detailMessage) {
        super(detailMessage);
    }

    public DebugModeException(Throwable throwable) {
        super(throwable);
    }
}
