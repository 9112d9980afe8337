/*
 * Hosts one web page in an in-app browser screen. It reads a start address from saved state or the
 * intent, sets up the embedded WebView and loads that address. Each link the page follows is
 * offered first to the external-link helper and then to the action handler; only links neither of
 * them takes are loaded by the WebView, and the new page's host decides whether the three
 * JavaScript bridges are attached. The top-left back control walks web history, steps over the
 * local network error page, and at the bottom closes the screen or returns to the bookshelf,
 * sometimes after a 200 ms delay through a weakly referenced handler. The session id is recorded
 * on pause and compared on resume so that a login change reloads the page. A page's file-chooser
 * request opens an image picker whose answer comes back through onActivityResult.
 */
package com.tormelin.zone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormelin.AbstractActivityGroup;
import com.tormelin.ActivityType;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.UrlConfig;
import com.tormelin.analytics.Analytics;
import com.tormelin.analytics.AnalyticsErrorReporter;
import com.tormelin.bookshelf.BookShelfActivity;
import strings.StringUtils;
import com.tormelin.changdulib.util.LogUtils;
import com.tormelin.changdulib.util.storage.StorageUtils;
import com.tormelin.common.ExternalLinkHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.UrlUtils;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.common.view.XWebGroup;
import com.tormelin.common.view.XWebGroup.InnerXWebView;
import com.tormelin.util.ClickUtil;
import com.tormelin.widgets.webview.BaseCompatWebView;
import com.tormelin.widgets.webview.ChromeClientCallback;
import com.tormelin.widgets.webview.PageLoadCallback;
import com.tormelin.widgets.webview.ValueCallbackCompat;
import com.tormelin.widgets.webview.WebViewSettings;
import com.tormelin.zone.ndaction.ActionCallback;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Its fields are shared between the lifecycle callbacks, the click listeners and the page
 * callbacks set up in initWebView.
 */
public class ShowInfoXBBrowserActivity extends BaseActivity {
    private static final int REQUEST_FILE_PICK = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Set in onPause and onNewIntent. While it is null or empty, shouldReloadSession depends only
     * on sessionChanged.
     */
    private String lastSessionId = null;
    /**
     * Pending answers to a page's chooser request. Each shown caller of openFileChooser leaves one
     * of the two null, and onActivityResult answers and clears whichever one is set.
     */
    public ValueCallbackCompat<Uri> uploadMessage;
    public ValueCallbackCompat<Uri[]> uploadMessageArray;
    private Bundle extras;
    private ViewGroup contentContainer;
    private InnerXWebView webView;
    private NavigationBar navigationBar;
    private AsyncTask<String, Integer, Boolean> task;
    /**
     * Address to open at start: the saved last_url on recreation, else the code_visit_url extra.
     * When it is null, initWebView loads nothing.
     */
    private String lastUrl;
    private View loadLayout;
    /**
     * Copied from lastUrl after the first load has started. The back button treats this address,
     * or an error page that stands in for it, as the bottom of history.
     */
    private String startUrl = "";
    private View backButton;
    /**
     * Set by onNewIntent when the session id has moved on, and cleared by onResume once it has
     * reloaded the page.
     */
    private boolean sessionChanged = false;
    private HzinsWebviewAndJsMutual hzinsJsBridge = null;
    private DownloadGameJsInterface downloadJsInterface = null;
    /**
     * Both defaults apply only when the intent has no extras. With extras present but the key
     * absent, refreshEnabled becomes true instead of false.
     */
    private boolean slideToExitEnabled = true;
    private boolean refreshEnabled = false;
    protected boolean canCopy = false;
    protected boolean needAppendSessionId = true;
    /**
     * 来自书城
     */
    public boolean fromBookShop = false;
    /**
     * 来自书架
     */
    public boolean fromBookShelf = false;

    private WebGameJsInterface gameJsInterface = null;
	/**
	 * When set, the next finished page load clears WebView history once and then resets the flag,
	 * so back cannot return past that page.
	 */
	protected boolean clearHistoryPending = false;
    /**
     * Posts the delayed closes used by the back and right buttons. onDestroy removes its pending
     * messages.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * The weak reference lets a delayed close be dropped if the activity has already been
     * collected, rather than keeping it alive.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<ShowInfoXBBrowserActivity> activityRef;

        public ActivityHandler(ShowInfoXBBrowserActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message, whatever its what value, ends in closeOrReturnToShelf.
            if (activityRef.get() != null) {
                activityRef.get().handleBack();
            }
        }
    }

    /**
     * topBarTitle is optional in the layout. When present it shows the refresh text and reloads
     * the page on tap.
     */
    private void initView() {
        contentContainer = findViewById(R.id.shop_content);
        loadLayout = findViewById(R.id.zone_load_layout);
        backButton = findViewById(R.id.back);

        TextView textView = findViewById(R.id.topBarTitle);

        if (textView != null) {
            textView.setText(R.string.refresh);
            textView.setOnClickListener(reloadClickListener);
        }
    }

    protected View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (webView != null) {
                webView.reload();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Used for the search-style right button that initWebView shows only when opened from the book
     * shop. It hides the loader, resets the web view and closes the screen 200 ms later.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            hideLoadingLayout();
            ClickUtil.resetWebViewState(webView);
            if (handler != null)
                handler.sendEmptyMessageDelayed(0, 200);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Back logic for the navigation bar. It walks web history while the current page is above the
     * start page, and otherwise leaves the screen.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            hideLoadingLayout();
            switch (v.getId()) {
                case R.id.common_back:
                    String curUrl = webView.getUrl();
                    boolean isSession = false;
                    // Session pages get pull-to-refresh turned back on before navigating away,
                    // since initWebView turns it off when the first address is a session page.
                    if (!TextUtils.isEmpty(curUrl) && curUrl.startsWith(SessionManager.getSessionPrefix()))
                        isSession = true;
                    if (isSession) {
                        XWebGroup group = (XWebGroup) findViewById(R.id.shop_x5webview);
                        group.setRefreshEnable(true);
                    }
                    // Example: start A, now on B with history, so it goes back. If now on A
                    // itself, or on the error page that replaced A, the else branch leaves the
                    // screen. A null startUrl also goes straight to the else branch.
                    if (startUrl != null && (!startUrl.equals(curUrl) && !isErrorPageOfStartUrl(curUrl)) && webView.canGoBack()) {
                        // Pages whose address has loadding=1 or BookInfo.html close the screen
                        // instead of going back in history.
                        if (curUrl.contains("loadding=1") || curUrl.contains("BookInfo.html")) {
                            closeOrReturnToShelf();
                        } else {
                            if (isNetErrorUrl(curUrl)) {
                                // Steps two entries back, past the error page and the entry before
                                // it, so back does not land on the failed load again.
                                webView.goBackOrForward(-2);
                            } else {
                                if (webView.canGoBack()) {
                                    ClickUtil.resetWebViewState(webView);
                                    webView.goBack();
                                }
                            }
                        }
                    } else {
                        ClickUtil.resetWebViewState(webView);
                        // Leaving from a session page waits 200 ms through the handler; any other
                        // page closes immediately.
                        if (curUrl != null && curUrl.startsWith(SessionManager.getSessionPrefix())) {
                            if (handler != null)
                                handler.sendEmptyMessageDelayed(0, 200);
                        } else {
                            closeOrReturnToShelf();
                        }
                    }
                    break;
                // This branch matches rightClickListener: reset, then a delayed close.
                case R.id.right_view:
                    ClickUtil.resetWebViewState(webView);
                    if (handler != null)
                        handler.sendEmptyMessageDelayed(0, 200);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    };
    private Uri cameraImageUri;

    /**
     * 通过_data列将选中的图片Uri转换为文件Uri
     */
    private Uri resolveImageUri(Uri uri) {
        try {
            Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                ToastUtil.showToast(R.string.user_choose_pic_fail);
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String pathImg = cursor.getString(column_index);
            File file = new File(pathImg);
            if (file.isFile()) {
                return Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    private void handleBack() {
        closeOrReturnToShelf();
    }

    /**
     * Title taps scroll the page to the top. The same left listener is also set directly in
     * onCreate.
     */
    private void initNavigationBar() {
        navigationBar.setUpLeftListener(leftClickListener);
        navigationBar.setUpTitleListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                scrollToTop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 检测是否需要刷新Session
     */
    private boolean shouldReloadSession() {
        // Example: the id was A at pause and is now B, so this gives true. If the stored id is
        // empty, only sessionChanged counts.
        return (!TextUtils.isEmpty(lastSessionId) && !lastSessionId.equals(ClickUtil.getSessionId())) || sessionChanged;
    }

    protected void updateTitleFromWebView() {
        if (webView != null) {
            setTitleText(webView.getTitle());
        }
    }

    protected void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Titles containing '#' are ignored, as are empty ones, so the previous title stays on
            // screen.
            if (title.contains("#")) {
                return;
            }
            if (navigationBar != null) {
                navigationBar.setTitle(StringUtils.trimTitle(title));
            }
        }
        return;
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.info_browser;
    }


    @Override
    protected boolean useDynamicResource() {
        return false;
    }

    /**
     * Opened from the bookshelf, the screen clears the task stack and brings BookShelfActivity
     * forward with CLEAR_TOP. From anywhere else it simply finishes.
     */
    protected void closeOrReturnToShelf() {
        if (fromBookShelf) {
            AbstractActivityGroup.Navigator.clearTaskStack(this);
            AbstractActivityGroup.Navigator.startActivityWithFlags(this, BookShelfActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            finish();
        }
    }

    protected void scrollToTop() {
        if (webView != null) {
            webView.smoothScrollTo(0, 0, 1000);
        }
    }

    public void hideLoadingLayout() {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The page bridges (hzins, reader, download) are offered to the app's own pages only: a web
     * page from another host than the app's server loads without them. Other addresses (actions)
     * load no page and change nothing.
     */
    private void exposeBridges(String url) {
        // A null address parses as empty with no scheme, so it returns here. Non-web schemes leave
        // the current bridges as they are.
        Uri uri = Uri.parse(url == null ? "" : url);
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return;
        }
        // Hosts are compared as whole strings against the host of UrlConfig.baseUrl, so a
        // subdomain of that host counts as another host and has the bridges removed.
        if (TextUtils.equals(uri.getHost(), Uri.parse(UrlConfig.baseUrl).getHost())) {
            webView.addJavascriptInterface(hzinsJsBridge, "hzins");
            webView.addJavascriptInterface(gameJsInterface, "reader");
            webView.addJavascriptInterface(downloadJsInterface, "download");
        } else {
            webView.removeJavascriptInterface("hzins");
            webView.removeJavascriptInterface("reader");
            webView.removeJavascriptInterface("download");
        }
    }

    @SuppressLint({"NewApi"})
    public void initWebView() {
        XWebGroup group = (XWebGroup) findViewById(R.id.shop_x5webview);
        group.setVisibility(View.VISIBLE);
        group.setIsWebGame(false);
        group.setIsCanCopy(canCopy);
        group.setRefreshEnable(refreshEnabled);
        webView = group.getWebView();
        webView.setVisibility(View.VISIBLE);
        webView.setClickable(true);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        WebViewSettings.setUserAgentSuffix(webView, "cpsapiapp");
        WebViewSettings.setJavaScriptEnabled(webView, true);
        WebViewSettings.setBuiltInZoomControls(webView, false);
        WebViewSettings.setDisplayZoomControls(webView, false);
        WebViewSettings.setCacheEnabled(webView, true);
        WebViewSettings.setLoadImagesAutomatically(webView, true);
        WebViewSettings.setDomStorageEnabled(webView, true);
        WebViewSettings.setAllowFileAccess(webView, true);
        WebViewSettings.setSupportMultipleWindows(webView, true);
        // Cache files go in a temp folder under the app's default storage path.
        WebViewSettings.setCacheDirectory(webView, StorageUtils.getDefaultPath() + File.separator + "temp");
        try {
            // Any failure while creating the bridges is ignored, so the web view setup and the
            // first load still go ahead.
            WebViewSettings.setMixedContentAllowed(webView, false);
            if (hzinsJsBridge == null) {
                hzinsJsBridge = new HzinsWebviewAndJsMutual(this);
            }
            if (gameJsInterface == null) {
                gameJsInterface = new WebGameJsInterface(this);
            }
            if (downloadJsInterface == null) {
                downloadJsInterface = new DownloadGameJsInterface(this);
            }
            exposeBridges(lastUrl);
        } catch (Exception e) {
        }
        // Chooser, alert and title events go to the inner FileChooserChromeClient.
        webView.setWebChromeClientCompat(new FileChooserChromeClient());
        final PageLoadCallback webViewClient = new PageLoadCallback() {
            @Override
            public boolean isNetworkAvailable(BaseCompatWebView view) {
                return com.tormelin.frame.ActivityUtils.isNetworkAvailable();
            }

            @Override
            public boolean shouldOverrideUrlLoading(BaseCompatWebView view, String url) {
                // Checks run in order: external link, then the reload action, then the action
                // handler. A link taken by an earlier check is never seen by a later one.
                if (ExternalLinkHelper.tryOpenExternalLink(ShowInfoXBBrowserActivity.this,url)) {
                    return true;
                }
                // This action steps back one page instead of loading anything.
                if (url.equals("ndaction:reload")) {
                    view.goBack();
                    return true;
                }
                String encodeUrl = UrlUtils.normalize(url);
                // The listener declines every action, so only the handler's own rules decide
                // whether the address is consumed.
                boolean handled = NdActionHandler.getInstance(ShowInfoXBBrowserActivity.this).handleUrl(null, encodeUrl, new ActionCallback.ActionListener() {
                    @Override
                    public boolean handleAction(WebView paramAnonymousWebView, String paramAnonymousString) {
                        return false;
                    }
                }, null, false);
                if (!handled) {
                    // the page loads here
                    exposeBridges(url);
                }
                // False tells the WebView to load the address itself. By then the bridges already
                // match the new host.
                return handled;
            }

            @Override
            public void onPageStarted(BaseCompatWebView view, String url, Bitmap favicon) {
                // The loader shown here is hidden again in onPageFinished or by the back and right
                // buttons.
                showLoadingLayout();
                if (webView != null) webView.notifyPageStarted();
            }

            @Override
            public void onPageFinished(BaseCompatWebView view, String url) {
                if (webView == null)
                    return;
                hideLoadingLayout();
                updateTitleFromWebView();
                hideLoadingLayout();
                // Runs after the title update, so the page whose load set the flag stays as the
                // only history entry.
                if (clearHistoryPending) {
					webView.clearHistory();
					clearHistoryPending = false;
				}
                if (webView != null) webView.notifyPageFinished();
            }

            @Override
            public void onReceivedError(BaseCompatWebView view, int errorCode, String description, String failingUrl) {
                AnalyticsErrorReporter.reportWebError(failingUrl,errorCode,description);
                // Swaps in the bundled error page. The back logic recognises it through
                // isNetErrorUrl.
                view.loadUrl("file:///android_asset/NetConnectError.htm");
                view.requestFocus();
            }
        };
        webView.setWebViewClientCompat(webViewClient);

        try {
            if (lastUrl != null) {
                // A session page as the first address turns pull-to-refresh off; the back button
                // turns it on again.
                if (lastUrl.startsWith(SessionManager.getSessionPrefix())) {
                    group.setRefreshEnable(false);
                }
                webView.loadUrl(lastUrl);
            }
        } catch (Exception e) {
            // A failed first load hides the web view rather than letting the exception end
            // onCreate.
            webView.setVisibility(View.GONE);
        }
        if (fromBookShop) {
            navigationBar.setRightVisible(true);
            navigationBar.setUpRightView(null, "", mContext.getResources().getDrawable(R.drawable.btn_shop_search_selector), rightClickListener);
        } else {
            navigationBar.setRightVisible(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every branch hands any pending chooser callback an answer, a Uri or null, and then
        // clears it, so the page does not wait forever.
        switch (requestCode) {
            case REQUEST_FILE_PICK:
                // A cancelled pick or missing data passes null, and the resulting null answer goes
                // to the page.
                Uri result = resolveImageUri(null != intent && resultCode == RESULT_OK ? intent.getData() : null);

                if (result != null) {
                    if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }

                    if (null != uploadMessageArray) {
                        uploadMessageArray.onReceiveValue(new Uri[]{result});
                        uploadMessageArray = null;
                    }
                } else {
                    if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }

                    if (null != uploadMessageArray) {
                        uploadMessageArray.onReceiveValue(null);
                        uploadMessageArray = null;
                    }
                }
                break;

            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(cameraImageUri);
                        uploadMessage = null;
                    }

                    if (null != uploadMessageArray) {
                        uploadMessageArray.onReceiveValue(new Uri[]{cameraImageUri});
                        uploadMessageArray = null;
                    }
                } else {
                    if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }

                    if (null != uploadMessageArray) {
                        uploadMessageArray.onReceiveValue(null);
                        uploadMessageArray = null;
                    }
                }
            default:
                break;
        }

        // After request 10, a change in login state reloads the original address, passed through
        // UrlUtils.format.
        if (requestCode == 10) {
            if (SessionManager.isLoggedInChanged()) {
                try {
                    if (webView != null) {
                        String curUrl = webView.getOriginalUrl();
                        curUrl = UrlUtils.format(curUrl);
                        webView.loadUrl(curUrl);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }

        // Successful results for 666 and 555 reload the page and return early, skipping
        // super.onActivityResult.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            if (webView != null) {
                webView.reload();
            }
            return;
        }
        if (requestCode == 555 && resultCode == RESULT_OK) {
            if (webView != null) {
                webView.reload();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the flags are already set during the base
        // class's setup.
        this.extras = getIntent().getExtras();
        if (extras != null) {
            slideToExitEnabled = extras.getBoolean("slide_to_exit", true);
            refreshEnabled = extras.getBoolean("layout_to_refresh_enable", true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_shop_layout);
        fromBookShop = getIntent().getBooleanExtra("from_book_shop", false);
        fromBookShelf = getIntent().getBooleanExtra("from_book_shelf", false);
        // Saved state takes priority over the intent, so a recreated screen reopens the page the
        // user was last on.
        if (null != savedInstanceState) {
            lastUrl = savedInstanceState.getString("last_url");
            canCopy = savedInstanceState
                    .getBoolean("cancopy", true);
            needAppendSessionId = savedInstanceState.getBoolean("need_to_append_sessionid", true);
        } else {
            lastUrl = getIntent().getStringExtra("code_visit_url");
            canCopy = getIntent().getBooleanExtra("cancopy",
                    true);
            needAppendSessionId = getIntent().getBooleanExtra("need_to_append_sessionid", true);
        }
        // The readeract check ignores case; such addresses record a party_activity event.
        if (lastUrl != null && lastUrl.toLowerCase().contains("readeract"))
            Analytics.getInstance().onEvent(this,"party_activity", null);
        // If the layout lookup fails, the screen finishes at once instead of going on without
        // views.
        try {
            initView();
        } catch (Throwable e) {
            LogUtils.error(e);
            finish();
            return;
        }
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Must follow the navigationBar lookup, since initWebView uses the bar.
        initWebView();
        navigationBar.setUpLeftListener(leftClickListener);
        // Set after the first load has started; the back logic compares against it.
        startUrl = lastUrl;
        updateTitleFromWebView();
    }

    @Override
    protected void onDestroy() {
        // The bridges are released first, then pending delayed closes are dropped so none runs on
        // a destroyed screen, then the web view is torn down.
        if (hzinsJsBridge != null) hzinsJsBridge.release();
        if (downloadJsInterface != null) downloadJsInterface.release();
        if (gameJsInterface != null)
            gameJsInterface.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        try {
            if (webView != null) {
                webView.getWebViewCompat().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if destroy threw above, because that exception is caught.
        ZoneWebViewHelper.release(webView);
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    public boolean onFlingExitExcute() {
        // With slide_to_exit false in the extras, the fling gesture never closes the screen.
        if (slideToExitEnabled) {
            return super.onFlingExitExcute();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both back branches use the navigation bar's back action. Back falls through to the
        // default only when webView is null and neither intent flag is set.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (getIntent().getBooleanExtra("code_text_search",
                false) || getIntent().getBooleanExtra(
                "from_book_shop", false))) {
            navigationBar.performBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            navigationBar.performBack();
            return true;
        }

        // 防止输入删除
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);

        String url = getIntent().getStringExtra("code_visit_url");

        // A new address updates the bridges for its host before loading. Without one, only a
        // session change is noted for onResume to act on.
        if (!TextUtils.isEmpty(url)) {
            if (webView != null) {
                exposeBridges(url);
                webView.loadUrl(url);
            }
        } else {
            if (shouldReloadSession()) {
                lastSessionId = ClickUtil.getSessionId();
                sessionChanged = true;
            }
        }
    }

    @Override
    protected void onPause() {
        try {
            // Pause and resume are passed to the web view only from API level 11.
            if ((webView != null) &&
                    (Build.VERSION.SDK_INT >= 11)
                    ) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

        //记录sessionId
        lastSessionId = ClickUtil.getSessionId();
    }

    @Override
    protected void onResume() {
        if ((webView != null) &&
                (Build.VERSION.SDK_INT >= 11)
                )
            webView.onResume();
        super.onResume();

        // sessionChanged is cleared only when there is a web view. The reload is skipped when no
        // page address exists yet.
        if (shouldReloadSession()) {
            if (webView != null) {
                sessionChanged = false;
                if (!TextUtils.isEmpty(webView.getUrl()))
                    webView.reload();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the page now showing rather than the first address. The cancopy flag is saved as
        // well.
        if (null != webView) {
            outState.putString("last_url", webView.getUrl());
        } else {
            outState.putString("last_url", lastUrl);
        }
        outState.putBoolean("cancopy", canCopy);
        super.onSaveInstanceState(outState);
    }

    protected boolean isNetErrorUrl(String url) {
        // Matches the bundled error page loaded by onReceivedError.
        return !TextUtils.isEmpty(url) && url.startsWith("file:///android_asset/NetConnectError.htm");
    }

    /**
     * Tells whether the error page stands in for the start page. The caller has already checked
     * that startUrl is not null.
     */
    protected boolean isErrorPageOfStartUrl(String curUrl) {
        if (isNetErrorUrl(curUrl)) {
            String historyUrl = webView.getHistoryUrl(2);

            // With no such history entry, the error page is treated as the start page, and back
            // leaves the screen.
            if (historyUrl == null) return true;

            if (startUrl.equals(historyUrl)) return true;

            // 比较起始url与历史url的路径是否一致
            try {
                String startHost = Uri.parse(startUrl).getPath();
                String errorHost = Uri.parse(historyUrl).getPath();

                // Same path with any host or query counts as the start page. If either path is
                // null, the exception is logged and the result is false.
                return startHost.equalsIgnoreCase(errorHost);
            } catch (Throwable e) {
                LogUtils.error(e);
            }
        }

        return false;
    }

    /**
     * 充值完成通知页面
     *
     * @param state 充值状态
     */
    public void notifyPayState(String state) {
        // The state string is put into the script as it is, so the page receives it as a
        // JavaScript expression.
        if (null != webView) {
            String script = "javascript:payState(" + state + ")";

            webView.loadUrl(script);
        }
    }

    public void reloadWebView() {
        if (webView != null)
            webView.reload();
    }

    public void startRotateAnimation(RotateDrawable drawable, long duration,
                                     boolean repeat,
                                     float... levels) {
        c.e.a.q valueAnimator = c.e.a.q.e0(levels).k(duration);
        valueAnimator.l(new LinearInterpolator());
        valueAnimator.F(new RotateDrawableUpdater(drawable));
        if (repeat) {
            valueAnimator.l0();
        } else {
            valueAnimator.r();
        }
    }

    /**
     * Writes each animated value into the drawable's level. A weak reference keeps the animation
     * from holding on to the drawable.
     */
    class RotateDrawableUpdater implements c.e.a.q.g {

        private static final float LEVEL_SCALE = 10000f;

        WeakReference<RotateDrawable> drawableRef;

        public RotateDrawableUpdater(RotateDrawable rotateDrawable) {
            super();
            this.drawableRef = new WeakReference<>(rotateDrawable);
        }

        @Override
        public void onAnimationUpdate(c.e.a.q animation) {
            RotateDrawable drawable = drawableRef.get();

            if (drawable != null) {
                // RotateDrawable levels run from 0 to 10000, so a value of 0.5 gives level 5000.
                drawable.setLevel((int) (((Float) animation.N()) * LEVEL_SCALE));
            }
        }

    }

     /**
      * Each of the three older chooser overloads sends the single-Uri callback with a null array
      * callback; onShowFileChooser does the opposite.
      */
     public class FileChooserChromeClient implements ChromeClientCallback {

        @Override
        public void openFileChooser(ValueCallbackCompat<Uri> uploadMsg,
                                    String acceptType) {
            ShowInfoXBBrowserActivity.this.openFileChooser(uploadMsg, null);
        }

        @Override
        public void openFileChooser(ValueCallbackCompat<Uri> uploadMsg,
                                    String acceptType, String capture) {

            ShowInfoXBBrowserActivity.this.openFileChooser(uploadMsg, null);
        }

        @Override
        public void openFileChooser(ValueCallbackCompat<Uri> uploadMsg) {
            ShowInfoXBBrowserActivity.this.openFileChooser(uploadMsg, null);
        }

        @Override
        public void onJsAlert(BaseCompatWebView paramWebView, String paramString1, String paramString2) {
            // An alert whose first string ends in either comment-posting action clears history
            // first. The second string is then shown as a toast.
            if (paramString1.endsWith("NewResComment.ashx?action=postquestion")
                    || paramString1.endsWith("action=postrewardcomment")
                    ) {
                webView.clearHistory();
            }
            ToastUtil.showToast(paramString2);
        }

        @Override
        public boolean onShowFileChooser(BaseCompatWebView paramBaseCompatWebView,
                                         ValueCallbackCompat<Uri[]> paramValueCallback) {
            ShowInfoXBBrowserActivity.this.openFileChooser(null, paramValueCallback);
            // True means the request is taken; the answer arrives later through onActivityResult.
            return true;
        }

        @Override
        public void onReceivedTitle(BaseCompatWebView paramBaseCompatWebView, String paramString) {
            setTitleText(paramString);
        }

        @Override
        public void onProgressChanged(BaseCompatWebView view, int newProgress) {
        }

    }

    /**
     * Only images can be picked, from external media through a system chooser. Any earlier pending
     * callbacks are replaced without an answer.
     */
    protected final void openFileChooser(ValueCallbackCompat<Uri> filePickMsg,
                                         ValueCallbackCompat<Uri[]> fileCompatPickMsg) {

        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");

        startActivityForResult(Intent.createChooser(i,
                getString(R.string.user_choose_pic)),
                REQUEST_FILE_PICK);

        // Stored after the picker starts. This still comes before the result, which is delivered
        // later through onActivityResult.
        uploadMessage = filePickMsg;
        uploadMessageArray = fileCompatPickMsg;
    }

    /**
     * Shows the back button only while the web view has history to go back to.
     */
    protected void updateBackButton() {
        if (backButton != null) {
            if (webView != null && webView.canGoBack()) {
                backButton.setVisibility(View.VISIBLE);
                return;
            }
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * System back never finishes the screen here; the back key is handled in onKeyDown.
     */
    @Override
    public void onBackPressed() {
        // 关闭返回键
    }

	public void showLoadingLayout() {
		if (loadLayout != null) {
			loadLayout.setVisibility(View.VISIBLE);
		}
	}
}
