/*
 * Adapts platform web view callbacks to the app's ChromeClientCallback and PageLoadCallback types.
 * setWebChromeClientCompat and setWebViewClientCompat each install an anonymous platform client
 * that casts the view to BaseCompatWebView and forwards each event. Platform ValueCallbacks are
 * wrapped in ValueCallbackCompat adapters, so callers never handle the platform callback types.
 * Passing null to either setter removes the client instead. Because the clients cast the view they
 * receive, they must stay attached to a BaseCompatWebView. The class also adds helpers for reading
 * back-forward history and for animated vertical scrolling.
 */
package com.tormelin.widgets.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormelin.widgets.BaseWebView;

public class BaseCompatWebView extends BaseWebView {
    public BaseCompatWebView(Context context) {
        super(context);
    }

    /**
     * 查看历史链接地址
     *
     * @param scopeIndex 从历史列表末尾往前数的偏移量
     * @return 历史链接，不满足条件时为 null
     */
    public String getHistoryUrl(int scopeIndex) {
        // copyBackForwardList returns a snapshot, so later navigation does not shift the indices
        // read here.
        WebBackForwardList list = copyBackForwardList();
        String reloadUrl = null;
        // Counts back from the end: with 5 entries, scopeIndex 1 reads index 4, the last entry,
        // and scopeIndex 2 reads index 3. Zero, negative values and any value not below the size
        // give null, so index 0 is never read.
        if (list != null && list.getSize() > scopeIndex && scopeIndex > 0) {
            reloadUrl = list.getItemAtIndex(list.getSize() - scopeIndex).getUrl();
        }
        return reloadUrl;
    }

    /** Scrolls to (x, y) in duration ms. */
    public void smoothScrollTo(int x, int y, int duration) {
        // Only the vertical offset is animated, through the scrollY property; x is applied at
        // once, and the call returns without waiting for the animation to end.
        android.animation.ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(duration).start();
        setScrollX(x);
    }

    public int getCurrentScrollY() {
        return getScrollY();
    }

    public void setWebChromeClientCompat(final ChromeClientCallback chromeClientCallback) {
        if (chromeClientCallback == null) {
            setWebChromeClient(null);
        } else {

            setWebChromeClient(new WebChromeClient() {
                // Each of these three wraps the platform ValueCallback in a ValueCallbackCompat
                // that passes the selected Uri straight through.
                public void showLegacyFileChooser(final ValueCallback<Uri> callback) {
                    chromeClientCallback.onOpenFileChooser(new ValueCallbackCompat<Uri>() {
                        @Override
                        public void onReceiveValue(Uri uri) {
                            callback.onReceiveValue(uri);
                        }
                    });
                }

                public void showLegacyFileChooserWithAccept(final ValueCallback<Uri> callback, String acceptType) {
                    chromeClientCallback.onOpenFileChooserWithAccept(new ValueCallbackCompat<Uri>() {
                        @Override
                        public void onReceiveValue(Uri uri) {
                            callback.onReceiveValue(uri);
                        }
                    }, acceptType);
                }

                public void showLegacyFileChooserWithCapture(final ValueCallback<Uri> callback, String acceptType, String capture) {
                    chromeClientCallback.onOpenFileChooserWithCapture(new ValueCallbackCompat<Uri>() {
                        @Override
                        public void onReceiveValue(Uri data) {
                            callback.onReceiveValue(data);
                        }
                    }, acceptType, capture);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // The alert is confirmed right after the callback returns, so page script
                    // resumes without waiting for any dialog the callback shows. Returning true
                    // stops the WebView from showing its own dialog.
                    chromeClientCallback.onJsAlert((BaseCompatWebView) view, url, message);
                    result.confirm();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // super runs first, then the app callback receives the 0 to 100 progress
                    // value.
                    chromeClientCallback.onProgressChanged((BaseCompatWebView) view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    chromeClientCallback.onReceivedTitle((BaseCompatWebView) view, title);
                }

                @Override
                public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                    // The callback's return value is passed on: true tells the WebView that
                    // filePathCallback will be invoked later. fileChooserParams is not forwarded.
                    return chromeClientCallback.onShowFileChooser((BaseCompatWebView) view, new ValueCallbackCompat<Uri[]>() {
                        @Override
                        public void onReceiveValue(Uri[] data) {
                            filePathCallback.onReceiveValue(data);
                        }
                    });
                }
            });
        }
    }

    public void setWebViewClientCompat(final PageLoadCallback pageLoadCallback) {
        if (pageLoadCallback == null) {
            setWebViewClient(null);
        } else {
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    pageLoadCallback.onPageFinished((BaseCompatWebView) view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pageLoadCallback.onPageStarted((BaseCompatWebView) view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Code, description and request URL are unpacked for the callback. super
                        // is not called, so the default forwarding to the four-argument overload
                        // below does not happen and each error reaches the callback only once.
                        pageLoadCallback.onReceivedError((BaseCompatWebView) view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The callback decides for each error whether the load proceeds or is
                    // cancelled; the SslError itself is not passed on.
                    if (pageLoadCallback.shouldProceedOnSslError((BaseCompatWebView) view)) {
                        handler.proceed();
                    } else {
                        handler.cancel();
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Defers to the default, which returns null, so the WebView fetches the
                    // resource itself.
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the WebView from loading the URL itself. Only the
                    // string-URL overload is overridden, so the request-based overload keeps its
                    // default.
                    return pageLoadCallback.shouldOverrideUrlLoading((BaseCompatWebView) view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // This older overload is the one the platform uses below M, where the
                    // request-based overload above is never called.
                    pageLoadCallback.onReceivedError((BaseCompatWebView) view, errorCode, description, failingUrl);
                }
            });
        }
    }

    public BaseCompatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCompatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
