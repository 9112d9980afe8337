package com.tormelin.common.data;

import android.util.Log;

/**
 * Common handling of a DataRequester failure that has a cause: the cause is logged and the
 * failure is reported to the callback's onError, like a failed exchange.
 */
public final class DataErrorHandler {
    private static final String TAG = "DataErrorHandler";

    private DataErrorHandler() {
    }

    public static <T> void handleException(PullCallback<T> callback, int requestCode, int errorCode,
                                           PullContext context, Throwable t) {
        Log.w(TAG, "request " + requestCode + " failed: " + errorCode, t);
        if (callback != null) {
            callback.onError(requestCode, errorCode, context);
        }
    }

    public static <T> void handleError(PullCallback<T> callback, int requestCode, int errorCode,
                                       PullContext context, Throwable t) {
        handleException(callback, requestCode, errorCode, context, t);
    }

    public static <T> void handleFailure(PullCallback<T> callback, int requestCode, int errorCode,
                                         PullContext context, Throwable t) {
        handleException(callback, requestCode, errorCode, context, t);
    }

    public static <T> void handle(PullCallback<T> callback, int requestCode, int errorCode,
                                  PullContext context, Throwable t) {
        handleException(callback, requestCode, errorCode, context, t);
    }
}
