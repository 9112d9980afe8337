package com.tormelin.share;

/**
 * Result of a share; the code is the request code of the share. The short names (onSuccess,
 * onCancel, onError) used by the platform helpers lead to the same three results.
 */
public interface ShareCallback {
    void onShareSuccess(int resultCode);

    void onShareCancel(int resultCode);

    void onShareError(int resultCode, Throwable ex);

    default void onSuccess(int resultCode) {
        onShareSuccess(resultCode);
    }

    default void onCancel(int resultCode) {
        onShareCancel(resultCode);
    }

    default void onError(int resultCode, Throwable ex) {
        onShareError(resultCode, ex);
    }
}
