/*
 * Checked exception for invalid data, built from a message or a wrapped cause; callers must catch
 * it or declare it.
 */
package com.tormelin.monitor_line.data.netWork.exceptions;

public class InvalidDataException extends Exception {
    public InvalidDataException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidDataException(Throwable throwable) {
        super(throwable);
    }
}
