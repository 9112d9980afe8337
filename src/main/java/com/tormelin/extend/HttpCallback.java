package com.tormelin.extend;

/**
 * ResponseListener of a request built with ProtocolRequests or handed to a list's request hook.
 */
public interface HttpCallback<T> extends ResponseListener<T> {
}
