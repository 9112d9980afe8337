/*
 * WebView subclass that overlays a 3-pixel horizontal progress bar on its top edge. The bar is an
 * absolutely positioned child, and each scroll change moves it to the new scroll offset so it
 * stays on screen. The inner chrome client shows the bar while a page loads and hides it at 100
 * percent.
 */
package com.tormelin.download.url;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tormelin.widgets.BaseWebView;

public class ProgressWebView extends BaseWebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 该处属性值必须为@android:style/Widget.ProgressBar.Horizontal
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Full width, 3 px high, placed at x=0, y=0 in the WebView's absolute layout.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 3, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void destroy() {
        try {
            // Zoom controls are switched off before destroy; any throwable is ignored so
            // super.destroy always runs.
            getSettings().setBuiltInZoomControls(false);
        }catch (Throwable ex){
        }
        super.destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar's params are the absolute-layout ones set in the constructor, so this cast
        // holds. Scrolling to t=500 puts the bar at y=500, which is the visible top edge.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                // Shows the bar again after the previous page's 100 percent report hid it.
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
