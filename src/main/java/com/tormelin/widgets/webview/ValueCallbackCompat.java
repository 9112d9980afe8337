package com.tormelin.widgets.webview;

/**
 * A value the page waits for (the files chosen for an upload field), handed back through the
 * web view's own callback.
 */
public interface ValueCallbackCompat<T> {
    void onReceiveValue(T value);
}
