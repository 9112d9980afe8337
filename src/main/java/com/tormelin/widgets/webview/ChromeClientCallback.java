package com.tormelin.widgets.webview;

import android.net.Uri;

/**
 * What a screen hears from {@link BaseCompatWebView}'s chrome client: the page's title and load
 * progress, its alerts and its file choosers. Each screen overrides the calls it uses, under the
 * name it uses; the others do nothing.
 */
public interface ChromeClientCallback {

    default void onProgressChanged(BaseCompatWebView view, int newProgress) {
    }

    default void onReceivedTitle(BaseCompatWebView view, String title) {
        onReceivedTitle(view, view.getUrl(), title);
    }

    default void onReceivedTitle(BaseCompatWebView view, String url, String title) {
    }

    /** An alert of the page; the web view confirms it right after. */
    default void onJsAlert(BaseCompatWebView view, String url, String message) {
        onReceivedMessage(view, message);
    }

    default void onReceivedMessage(BaseCompatWebView view, String message) {
    }

    default void onOpenFileChooser(ValueCallbackCompat<Uri> uploadFile) {
        openFileChooser(uploadFile);
    }

    default void openFileChooser(ValueCallbackCompat<Uri> uploadFile) {
        openFileChooserDefault(uploadFile);
    }

    default void openFileChooserDefault(ValueCallbackCompat<Uri> uploadFile) {
    }

    default void onOpenFileChooserWithAccept(ValueCallbackCompat<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile, acceptType);
    }

    default void openFileChooser(ValueCallbackCompat<Uri> uploadFile, String acceptType) {
    }

    default void onOpenFileChooserWithCapture(ValueCallbackCompat<Uri> uploadFile, String acceptType, String capture) {
        openFileChooser(uploadFile, acceptType, capture);
    }

    default void openFileChooser(ValueCallbackCompat<Uri> uploadFile, String acceptType, String capture) {
        openFileChooserWithCapture(uploadFile, acceptType, capture);
    }

    default void openFileChooserWithCapture(ValueCallbackCompat<Uri> uploadFile, String acceptType, String capture) {
    }

    /** True when the screen shows a chooser and answers the callback itself. */
    default boolean onShowFileChooser(BaseCompatWebView view, ValueCallbackCompat<Uri[]> filePathCallback) {
        return false;
    }
}
