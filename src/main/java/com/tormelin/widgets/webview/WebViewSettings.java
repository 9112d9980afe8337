package com.tormelin.widgets.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The browser screens' web view settings, set one by one. */
public final class WebViewSettings {

    private WebViewSettings() {
    }

    /** Adds suffix to the web view's user agent (once), so pages know the app. */
    public static void setUserAgentSuffix(WebView webView, String suffix) {
        WebSettings settings = webView.getSettings();
        String agent = settings.getUserAgentString();
        if (agent == null || !agent.endsWith(suffix)) {
            settings.setUserAgentString((agent == null ? "" : agent + " ") + suffix);
        }
    }

    public static void setJavaScriptEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public static void setBuiltInZoomControls(WebView webView, boolean enabled) {
        webView.getSettings().setBuiltInZoomControls(enabled);
    }

    public static void setDisplayZoomControls(WebView webView, boolean enabled) {
        webView.getSettings().setDisplayZoomControls(enabled);
    }

    /** With the cache, pages load from it when it holds them; without, always from the network. */
    public static void setCacheEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public static void setLoadImagesAutomatically(WebView webView, boolean enabled) {
        webView.getSettings().setLoadsImagesAutomatically(enabled);
    }

    public static void setDomStorageEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setDomStorageEnabled(enabled);
    }

    public static void setAllowFileAccess(WebView webView, boolean enabled) {
        webView.getSettings().setAllowFileAccess(enabled);
    }

    public static void setSupportMultipleWindows(WebView webView, boolean enabled) {
        webView.getSettings().setSupportMultipleWindows(enabled);
    }

    /**
     * The web view keeps its cache in the app's own data since Android 13 (the app cache path
     * setting is gone), so the directory is not handed on.
     */
    public static void setCacheDirectory(WebView webView, String path) {
    }

    public static void setMixedContentAllowed(WebView webView, boolean allowed) {
        webView.getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public static void setUseWideViewPort(WebView webView, boolean enabled) {
        webView.getSettings().setUseWideViewPort(enabled);
    }

    public static void setLoadWithOverviewMode(WebView webView, boolean enabled) {
        webView.getSettings().setLoadWithOverviewMode(enabled);
    }

    public static void setSupportZoom(WebView webView, boolean enabled) {
        webView.getSettings().setSupportZoom(enabled);
    }

    public static void setDatabaseEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setDatabaseEnabled(enabled);
    }

    public static void setGeolocationEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setGeolocationEnabled(enabled);
    }

    public static void setJavaScriptCanOpenWindows(WebView webView, boolean enabled) {
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    /** The settings every page starts from: its text at the normal size, decoded as UTF-8. */
    public static void applyDefaults(WebView webView) {
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /** Cache on ({@link WebViewCacheHelper#setEnabled}) or off, as {@link #setCacheEnabled}. */
    public static void applyCacheMode(WebView webView) {
        setCacheEnabled(webView, WebViewCacheHelper.isEnabled());
    }

    /**
     * The application cache, its size and path, and the database and geolocation paths are gone
     * from the web view (Android 13 and before): the web view keeps them in the app's own data.
     */
    public static void setAppCacheEnabled(WebView webView, boolean enabled) {
    }

    public static void setAppCacheMaxSize(WebView webView, long size) {
    }

    public static void setAppCachePath(WebView webView, String path) {
    }

    public static void setDatabasePath(WebView webView, String path) {
    }

    public static void setGeolocationDatabasePath(WebView webView, String path) {
    }
}
