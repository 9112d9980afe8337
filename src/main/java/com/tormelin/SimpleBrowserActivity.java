/*
 * Minimal standalone browser that loads the URL passed in the `url` extra into a progress web view
 * and keeps every navigation inside it. The navigation bar's left button and the back key step
 * back through history, closing the screen only when there is none left. The right button always
 * closes it. Closing destroys the web view before finishing.
 */
package com.tormelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormelin.analytics.AnalyticsErrorReporter;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.component.webviewcache.CDWebView;
import com.tormelin.download.url.ProgressWebView;
import com.tormelin.skin.SkinManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 一个通用的浏览器
 */
public class SimpleBrowserActivity extends BaseActivity {

    /**
     * 浏览器
     */
    ProgressWebView webView;
    /**
     * 导航栏
     */
    NavigationBar navigationBar;
    /**
     * 初始的URL
     */
    String initialUrl = "";

    /**
     * Must run after `setContentView`, since both lookups read the inflated layout.
     */
    private void initViews() {
        webView = (ProgressWebView) findViewById(R.id.webview);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
    }

    /**
     * Destroys the web view before `finish`, so later callbacks on it should not be relied on.
     */
    private void closeBrowser() {
        if (webView != null) {
            webView.destroy();
        }
        finish();
    }

    @Override
    protected boolean useDynamicResource() {
        return false;
    }

    /**
     * Passes the URL under the key `onCreate` reads. A null URL is passed to `loadUrl` unchanged.
     */
    public final static void start(Context context, String url) {
        Intent intent = new Intent(context, SimpleBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_browser);
        initViews();
        navigationBar.setUpLeftListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CDWebView currentWebView = webView;
                if (currentWebView != null && currentWebView.canGoBack()) {
                    // 如果有记录, 就返回记录
                    webView.goBack();
                } else {
                    closeBrowser();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        navigationBar.setUpRightView(0, R.string.close, R.drawable.btn_topbar_edge_selector, new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closeBrowser();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        navigationBar.setUpRightViewBg(SkinManager.getInstance().getDrawable("btn_topbar_edge_selector"));
        // Replaces the empty default with the extra, which is null if the caller did not set it.
        initialUrl = getIntent().getStringExtra("url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Downloads are handed to an external viewer only for http and https URLs; others are
        // dropped silently.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url)));
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != navigationBar) {
                    navigationBar.setTitle(view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (null != navigationBar) {
                    navigationBar.setTitle(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AnalyticsErrorReporter.reportWebError(failingUrl, errorCode, description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        CDWebView browser = webView;
        String url = initialUrl;
        browser.loadUrl(url);
    }

    /**
     * 按Back键时调用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through history first and closes the screen only when none remains, the same
        // rule as the left bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;// 返回浏览记录
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeBrowser();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
