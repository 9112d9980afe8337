package com.tormelin.extend;

import androidx.annotation.Nullable;

/**
 * Result of a protocol request: the parsed response, or a failure code (a ResultCode value or
 * the HTTP status) with the cause when there is one.
 */
public interface ResponseListener<T> {
    /** The parsed response (null when the result was ignored). */
    void onPulled(T response);

    void onError(int resultCode, @Nullable Throwable throwable);
}
