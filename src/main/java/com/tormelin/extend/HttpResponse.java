package com.tormelin.extend;

/**
 * Outcome of a synchronous exchange: code is ResultCode.OK_0 (0) on success, the HTTP status of
 * a failed answer, or a negative ResultCode; data is the parsed body (or the file path of a
 * download).
 */
public class HttpResponse {
    public int code;
    public String message;
    public String errorMessage;
    public byte[] body;
    public Object data;

    public HttpResponse(int code, String message) {
        this.code = code;
        this.message = message;
        this.errorMessage = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
