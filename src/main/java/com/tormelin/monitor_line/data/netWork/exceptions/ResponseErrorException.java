package com.tormelin.monitor_line.data.netWork.exceptions;

/**
 * The collector answered with a non-2xx status; the code decides whether the batch is kept.
 */
public class ResponseErrorException extends Exception {

    private final int mHttpCode;

    public ResponseErrorException(String detailMessage, int httpCode) {
        super(detailMessage);
        mHttpCode = httpCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }
}
