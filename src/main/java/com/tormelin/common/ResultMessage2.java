package com.tormelin.common;

/**
 * Outcome of a request or task: code 0 is success, negative codes are failures.
 */
public class ResultMessage2 {
    public int code;
    public String errorMessage;
    public String errorDetail;

    public int getCode() {
        return code;
    }

    public int getResultCode() {
        return code;
    }
}
