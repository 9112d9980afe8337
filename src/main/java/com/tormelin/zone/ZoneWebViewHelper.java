package com.tormelin.zone;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Lets go of a browser screen's web view once the screen is destroyed. */
public final class ZoneWebViewHelper {

    private ZoneWebViewHelper() {
    }

    /** Takes the web view off the screen and drops its clients, so it holds the screen no longer. */
    public static void release(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.setWebChromeClient(null);
        webView.removeAllViews();
    }
}
