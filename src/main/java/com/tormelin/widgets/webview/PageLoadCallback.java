package com.tormelin.widgets.webview;

import android.graphics.Bitmap;

/**
 * What a screen hears from {@link BaseCompatWebView}'s web view client: a page starts, finishes
 * or fails, and each link the page follows, which the screen may take over.
 */
public interface PageLoadCallback {

    default void onPageStarted(BaseCompatWebView view, String url, Bitmap favicon) {
    }

    default void onPageFinished(BaseCompatWebView view, String url) {
    }

    default void onReceivedError(BaseCompatWebView view, int errorCode, String description, String failingUrl) {
    }

    /** True when the screen handled the url and the web view must not load it. */
    default boolean shouldOverrideUrlLoading(BaseCompatWebView view, String url) {
        return false;
    }

    /** Whether to go on loading a page whose certificate is not trusted; no by default. */
    default boolean shouldProceedOnSslError(BaseCompatWebView view) {
        return false;
    }

    default boolean shouldBlockImages(BaseCompatWebView view) {
        return false;
    }

    default boolean isNetworkAvailable(BaseCompatWebView view) {
        return true;
    }
}
