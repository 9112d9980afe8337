package com.tormelin.common.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormelin.zone.ndaction.NdActionHandler;

/**
 * A browser screen's web view client: it tells the screen's listener when a page starts, loads,
 * succeeds or fails, runs nd action links through the screen's action handler, and hands every
 * other link to the listener.
 */
public class SuperWebViewClient extends WebViewClient {

    /** What the screen hears of its page. */
    public interface WebClientListener {
        void onLoadStarted();

        /** The page finished loading, successfully or not. */
        void onLoadFinished();

        void onLoadFailed();

        /** The page finished loading without an error. */
        void onSuccess();

        /** A link other than an nd action; true when the screen took it. */
        boolean onOverrideUrl(String url);
    }

    private WebClientListener listener;
    private NdActionHandler.Executor ndActionHandler;
    private boolean failed;

    public void setWebClientListener(WebClientListener listener) {
        this.listener = listener;
    }

    public void setNdActionHandler(NdActionHandler.Executor ndActionHandler) {
        this.ndActionHandler = ndActionHandler;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener == null) {
            return;
        }
        listener.onLoadFinished();
        if (!failed) {
            listener.onSuccess();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (NdActionHandler.isNdAction(url)) {
            if (ndActionHandler != null) {
                ndActionHandler.handleUrl(view, url, null, null, true);
            }
            return true;
        }
        return listener != null && listener.onOverrideUrl(url);
    }
}
