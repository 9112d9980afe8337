package com.tormelin.zone;

import android.webkit.WebView;

/** Lets go of a browser screen's web view when the screen closes: stopped, released as {@link ZoneWebViewHelper} does, and destroyed. */
public final class WebViewRecycler {
    private WebViewRecycler() {
    }

    public static void recycle(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        ZoneWebViewHelper.release(webView);
        webView.destroy();
    }
}
