package com.tormelin.extend;

/**
 * ProtocolCallback that remembers the protocol id it was made for.
 */
public abstract class PullCallback<T> extends ProtocolCallback<T> {
    public PullCallback() {
        this(0);
    }

    public PullCallback(int requestCode) {
        super(requestCode);
    }
}
