package com.tormelin.widgets.webview;

import android.content.Context;

/**
 * Whether the browser screens' web views load pages from their cache when it holds them
 * ({@link WebViewSettings#applyCacheMode}); the game browser turns it on.
 */
public final class WebViewCacheHelper {
    private static volatile boolean enabled;

    private WebViewCacheHelper() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    static boolean isEnabled() {
        return enabled;
    }

    /**
     * Nothing more to set up: the web view keeps its cache in the app's own data (see
     * {@link WebViewSettings#setCacheDirectory}).
     */
    public static void init(Context context) {
    }
}
