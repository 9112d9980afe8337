/*
 * Loads the url from the launching intent into a BaseCompatWebView, and the callbacks set in
 * onCreate keep a progress bar, a title line and an error view in step with each load. A new
 * intent to the running screen reloads the page from that intent in onNewIntent. Page requests
 * reach the app along two paths: an ndaction link caught in shouldOverrideUrlLoading, and the
 * bridge listener methods below. Most of those methods end in the router or another screen. Back
 * walks the page history before leaving, and the web view is destroyed with the screen.
 */
package com.tormelin.zone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.UrlConfig;
import com.tormelin.bookdetail.BookDetailActivity;
import com.tormelin.component.webviewcache.CDWebViewJsBridgeListener;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.widgets.webview.BaseCompatWebView;
import com.tormelin.widgets.webview.ChromeClientCallback;
import com.tormelin.widgets.webview.PageLoadCallback;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.ReadOnlineNdAction;
import com.tormelin.zone.style.StyleActivity;

import org.json.JSONObject;

/**
 * Shows a web page given by the "code_visit_url" extra, with its title and load progress; a page
 * that fails to load shows the error state, which a tap reloads. Links that are ndactions are run
 * by the app instead of being loaded: through the page bridge (CDJsInterface), which opens the
 * reader, a book's detail page, a book list or another page, and hands any other action on.
 */
public class CDWebViewActivity extends BaseActivity implements CDWebViewJsBridgeListener {

    public static final String KEY_URL = "code_visit_url";
    /** The server's book list page (id, type, channel, title, vip), shown in a style page. */
    public static final String BOOK_LIST_PATH = "/web/booklist.html";

    protected BaseCompatWebView webView;
    private TextView titleView;
    private ProgressBar progressBar;
    private View errorView;

    /** Opens the page at url. */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CDWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        // Android needs the new-task flag when an activity is started from a context that is not
        // itself an activity, such as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as {@link #start}. */
    public static void open(Context context, String url) {
        start(context, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd_webview);
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.title);
        progressBar = findViewById(R.id.web_progress);
        errorView = findViewById(R.id.web_error);
        // onPageStarted hides the error view too, and onReceivedError shows it again if the reload
        // also fails.
        errorView.setOnClickListener(v -> {
            errorView.setVisibility(View.GONE);
            webView.reload();
        });
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The listener is set before load() at the end of onCreate, so bridge calls made by the
        // first page reach this activity.
        webView.setCdJsBridgeListener(this);
        webView.setWebViewClientCompat(new PageLoadCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(BaseCompatWebView view, String url) {
                // Returning true keeps the web view from loading an ndaction url.
                // handleJsBridgeUrl gets the first chance, and the router runs the url only when
                // that call returns false, so each action runs once.
                if (NdActionHandler.isNdAction(url)) {
                    if (!view.handleJsBridgeUrl(url)) {
                        NdActionRouter.dispatch(CDWebViewActivity.this, url, null);
                    }
                    return true;
                }
                // Any url that is not an ndaction loads in this web view as usual.
                return false;
            }

            @Override
            public void onPageStarted(BaseCompatWebView view, String url, Bitmap favicon) {
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(BaseCompatWebView view, String url) {
                setPageTitle(view.getTitle());
            }

            @Override
            public void onReceivedError(BaseCompatWebView view, int errorCode, String description, String failingUrl) {
                // The bar is hidden directly so it does not stay on screen over the error view.
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClientCompat(new ChromeClientCallback() {
            @Override
            public void onProgressChanged(BaseCompatWebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows only while progress is below 100: 40 shows it, and 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(BaseCompatWebView view, String title) {
                setPageTitle(title);
            }
        });
        load(getIntent());
    }

    private void setPageTitle(String title) {
        // An empty or null title leaves the text already shown.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the page being shown. The same web view is
        // reused for the new url.
        setIntent(intent);
        load(intent);
    }

    private void load(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void readBook(JSONObject data, String bookId, int chapterIndex, int pageIndex) {
        // The book name comes from the data's "name" field; optString gives an empty string when
        // that field is absent.
        NdActionRouter.dispatch(this, ReadOnlineNdAction.buildReadOnlineUrl(bookId, data.optString("name"), chapterIndex), null);
    }

    @Override
    public void showBookDetail(JSONObject data, String bookId) {
        BookDetailActivity.start(this, bookId, false, 0);
    }

    @Override
    public void showBookList(JSONObject data, String channel, String title, String id, String type, boolean isVipArea) {
        // Uri.Builder encodes each query value, so a title containing spaces or & stays a single
        // parameter; a VIP area gives vip=1 and any other area gives vip=0.
        String url = Uri.parse(UrlConfig.baseUrl + BOOK_LIST_PATH).buildUpon()
                .appendQueryParameter("id", id).appendQueryParameter("type", type)
                .appendQueryParameter("channel", channel).appendQueryParameter("title", title)
                .appendQueryParameter("vip", isVipArea ? "1" : "0").build().toString();
        startActivity(new Intent(this, StyleActivity.class).putExtra(KEY_URL, url));
    }

    @Override
    public void openWebView(JSONObject data, String url) {
        // The url opens in a new CDWebViewActivity on top of this one. Because this context is an
        // activity, start adds no new-task flag.
        start(this, url);
    }

    @Override
    public void ndAction(JSONObject data, String url) {
        NdActionRouter.dispatch(this, url, null);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and the screen closes only when no earlier
        // page is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroying the web view before the activity's own teardown frees the web engine's
        // resources held by this screen.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
