package com.tormelin.net;

/**
 * Result codes of HttpHelper requests: 0 is success, negative values are client-side failures;
 * a positive code is the HTTP status of a failed exchange.
 */
public enum ResultCode {
    OK_0(0),
    /** No response: connection, timeout or I/O failure. */
    ERROR_NETWORK(-1),
    /** The body could not be turned into the response class. */
    ERROR_PARSE(-2);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
