package com.tormelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tormelin.widgets.webview.BaseCompatWebView;

/**
 * The in-app browser's page: one web view in a pull-to-refresh group. Pulling the page down
 * reloads it while refreshing is enabled (never for a web game); the pull ends when the page has
 * loaded. Long presses (text copying) work only when copying is allowed.
 */
public class XWebGroup extends RefreshGroup {

    private final InnerXWebView webView;
    private boolean webGame;
    private boolean refreshEnable;

    public XWebGroup(Context context) {
        this(context, null);
    }

    public XWebGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new InnerXWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setMode(MODE_HEADER);
        setOnHeaderViewRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }

            @Override
            public void onScrollChanged(int y) {
            }
        });
    }

    public InnerXWebView getWebView() {
        return webView;
    }

    public void setIsWebGame(boolean webGame) {
        this.webGame = webGame;
        setRefreshEnable(refreshEnable);
    }

    public void setIsCanCopy(boolean canCopy) {
        webView.setLongClickable(canCopy);
        webView.setOnLongClickListener(canCopy ? null : v -> true);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (enable && !webGame) {
            enableRefresh();
        } else {
            disableRefresh();
        }
    }

    /** The group's web view; it tells the group when a page starts and ends loading. */
    public class InnerXWebView extends BaseCompatWebView {

        public InnerXWebView(Context context) {
            super(context);
        }

        public WebView getWebViewCompat() {
            return this;
        }

        public void notifyPageStarted() {
        }

        public void notifyPageFinished() {
            completeRefresh();
        }
    }
}
