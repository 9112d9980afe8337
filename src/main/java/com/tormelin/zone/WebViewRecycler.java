package com.tormelin.zone;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Lets go of a browser screen's web view when the screen closes: out of its layout, stopped and destroyed. */
public final class WebViewRecycler {
    private WebViewRecycler() {
    }

    public static void recycle(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
