package com.tormelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormelin.widgets.webview.BaseCompatWebView;

/**
 * A browser page: one web view that fills the group. Long presses (text copying) work only when
 * copying is allowed.
 */
public class WebGroup extends FrameLayout {

    private InnerWebView webView;

    public WebGroup(Context context) {
        this(context, null);
    }

    public WebGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new InnerWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public InnerWebView getWebView() {
        return webView;
    }

    public void setIsCanCopy(boolean canCopy) {
        webView.setLongClickable(canCopy);
        webView.setOnLongClickListener(canCopy ? null : v -> true);
    }

    /** Takes the web view out and destroys it. */
    public void destroy() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /** The group's web view. */
    public class InnerWebView extends BaseCompatWebView {

        public InnerWebView(Context context) {
            super(context);
        }

        /** The group that holds this view. */
        public WebGroup getOwner() {
            return WebGroup.this;
        }
    }
}
