package com.tormelin.extend;

import androidx.annotation.Nullable;

/**
 * ResponseListener whose error handling is optional: failures are ignored unless overridden.
 */
public abstract class ProtocolCallback<T> implements ResponseListener<T> {
    @Override
    public void onError(int resultCode, @Nullable Throwable throwable) {
    }
}
