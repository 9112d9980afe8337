package com.tormelin.extend;

import androidx.annotation.Nullable;

/**
 * ResponseListener whose error handling is optional: failures are ignored unless overridden. It
 * remembers the protocol id it was made for.
 */
public abstract class ProtocolCallback<T> implements ResponseListener<T> {
    /** Protocol id the callback was made for; 0 when not given. */
    public final int requestCode;

    public ProtocolCallback() {
        this(0);
    }

    public ProtocolCallback(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onError(int resultCode, @Nullable Throwable throwable) {
    }
}
