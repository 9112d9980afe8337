/*
 * Base for in-app browser screens that show web pages in a main web view and, when the layout has
 * one, a second web view for search results under a searcher overlay. Subclasses supply the
 * layout, the main web view, the action handler and the page callbacks. Web client listeners move
 * the loading indicator, the title and visibility between the two views. Back, reload and title
 * updates all branch on which view is visible, so `isSearchWebVisible` is the switch most methods
 * share. `onCreate` must inflate the layout before `initView` looks up views; if setup throws, the
 * activity finishes.
 */
package com.tormelin;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.tormelin.analytics.Analytics;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.changdulib.util.StringHelper;
import com.tormelin.changdulib.util.LogUtils;
import com.tormelin.changdulib.util.storage.StorageUtils;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.UrlUtils;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.common.view.SuperWebViewClient;
import com.tormelin.common.view.WebGroup;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.ShowInfoBrowserActivity;
import com.tormelin.zone.ZoneWebViewHelper;
import com.tormelin.zone.ZoneWebViewClient;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.thirdpart.Searcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class BaseBrowserActivity extends BaseActivity {
    /**
     * Intent extra with the first URL to open. It is read in `onCreate` only when there is no
     * saved state.
     */
    public static final String KEY_VISIT_URL = "code_visit_url";
    public static final String KEY_CAN_COPY = "cancopy";
    public static final String KEY_STATE_ZONE = "code_state_zone";
    public static final String KEY_TEXT_SEARCH = "code_text_search";
    public static final String KEY_SHOW_USER_INFO = "ShowUserInfo";
    public static final String POST_QUESTION_ACTION = "NewResComment.ashx?action=postquestion";
    public static final String POST_REWARD_ACTION = "action=postrewardcomment";
    /**
     * Saved-state key for the URL shown when the activity was saved. On restore it replaces the
     * intent URL.
     */
    public static final String KEY_LAST_URL = "last_url";
    public static final String KEY_LAST_BUTTON = "last_button";
    /**
     * Key text kept exactly as written; callers must match this spelling.
     */
    public static final String KEY_LAST_SESSION_ID = "last_settion_id";

    public static final String KEY_LAST_SELECT_INDEX = "last_select_index";
    public static final String KEY_FROM_BOOK_SHOP = "from_book_shop";
    /**
     * 是否是网页嵌入程序
     */
    public static final String KEY_CODE_WEB_EMBED = "code_web_embed";

    public static final String KEY_FROM_BOOK_STORE = "from_book_store";

    public static final String KEY_FROM_BOOK_SHELF = "from_book_shelf";

    public static final String KEY_SEARCH_BOOK = "search_book";
    public static final String KEY_NEED_APPEND_SESSION_ID = "need_to_append_sessionid";
    public static final String KEY_LAYOUT_TO_REFRESH_ENABLE = "layout_to_refresh_enable";
    /**
     * 滑动关闭页面
     */
    public static final String KEY_SLIDE_TO_EXIT = "slide_to_exit";
    /**
     * Same value as the platform back key code, which `onKeyDown` compares against.
     */
    public final static int KEYCODE_BACK_VALUE = 4;
    // 滚动到顶部的动画时长
    public final static int SCROLL_DURATION_MS = 1000;

    public static final int REQUEST_CODE_RELOAD = 666;
    public static final int REQUEST_CODE_REFRESH = 555;

    /**
     * Static, so one flag is shared by every instance in the process. It is consumed by the first
     * instance to resume after `enableReloadOnResume`.
     */
    private static boolean reloadOnResume;

    /**
     * Requests one reload of whichever web view is visible the next time any browser screen
     * resumes.
     */
    public static void enableReloadOnResume() {
        reloadOnResume = true;
    }

    private ViewGroup contentContainer;

    private WebGroup.InnerWebView mainWebView;

    /**
     * Initial page URL, from the intent or restored state. It is used as a fallback when saving
     * state without a main web view.
     */
    private String lastUrl;//页面初始链接
    private String searchUrl = "";

    private View headerView;
    private View backButton;
    private View commonBackButton;
    private View bottomView;
    private View shadowView;
    private View dividerView;
    private View emptyView;
    private View errorView;
    private View footerView;
    private View topView;
    private View loadLayout;
    private TextView titleView;
    private NavigationBar navigationBar;

    /**
     * When true, the next finished or successful load clears the main view's history, so Back
     * cannot return to the failed page.
     */
    protected boolean clearHistoryPending = false;//判断是否有网络异常的记录

    protected boolean appendSessionId = true;

    public boolean webEmbed = false;//判断是否是网页嵌入
    /**
     * 是否从书城进入
     */
    public boolean fromBookShop = false;
    public boolean fromBookShelf = false;

    protected boolean pageLoaded = false;

    protected boolean canCopy = false;

    private WebGroup.InnerWebView searchWebView;

    private Searcher searcher;

    /**
     * Reloads the current main page. It is wired to the refresh title button in `initView`.
     */
    protected View.OnClickListener reloadClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            if (mainWebView != null) {
                mainWebView.reload();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Callbacks for the main web view's client: they drive the loading indicator, app-scheme
     * links, title updates and the `pageLoaded` flag.
     */
    protected SuperWebViewClient.WebClientListener webClientListener = new SuperWebViewClient.WebClientListener() {

        @Override
        public void onLoadFinished() {
            if (clearHistoryPending) {
                mainWebView.clearHistory();
                clearHistoryPending = false;
            }
        }

        @Override
        public void onLoadFailed() {

        }

        @Override
        public void onLoadStarted() {
            showLoadLayout();
        }

        // Links using the app, intent and market schemes, plus one further custom scheme, are
        // parsed into intents and handed to another app. Any other URL, or one no app takes, is
        // loaded in the main view. A parse failure is only logged, so the URL still falls through
        // to `loadUrl`.
        @Override
        public boolean onOverrideUrl(String url) {
            Intent inten = null;
            try {
                if (url.startsWith("android-app://")) {
                    inten = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                } else if (url.startsWith("intent://")
                        || url.startsWith("market://")) {
                    inten = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                }

                if (url.startsWith("pinduoduo://")) { // 跳转到拼多多客户端
                    inten = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                }

            } catch (URISyntaxException e) {
                LogUtils.info("Bad URI " + url + ": " + e.getMessage());
            }

            if (inten != null && !TextUtils.isEmpty(inten.getScheme())) {
                // Browsable category, with component and selector cleared, keeps the parsed link
                // from pinning a specific component.
                inten.addCategory(Intent.CATEGORY_BROWSABLE);
                inten.setComponent(null);
                inten.setSelector(null);
                try {
                    // Request code -1 asks for no result. True means another activity was started,
                    // so the web view should not navigate.
                    if (startActivityIfNeeded(inten, -1)) {
                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    LogUtils.debug("error message is --> "
                            + e.getMessage());
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(url) && mainWebView != null) {
                WebGroup.InnerWebView view = mainWebView;
                view.loadUrl(url);
            }
            return false;
        }

        // Every success hides the indicator and calls `onPageSuccess`. Title, history clearing,
        // `onPageReady` and `pageLoaded` apply only when the search view is not covering the main
        // view.
        @Override
        public void onSuccess() {
            if(mainWebView != null){
                hideLoadLayout();
                onPageSuccess();//页面开始显示
                // 浏览器模式
                if (!isSearchWebVisible()) {
                    updateTitleFromWeb();

                    hideLoadLayout();
                    if (clearHistoryPending) {
                        mainWebView.clearHistory();//清除错误页的历史记录
                        clearHistoryPending = false;
                    }

                    onPageReady();

                    pageLoaded = true;
                }
            }
        }
    };

    /**
     * Callbacks for the search web view: a load there hides the main view and shows search
     * results.
     */
    private SuperWebViewClient.WebClientListener searchWebClientListener = new SuperWebViewClient.WebClientListener() {

        @Override
        public void onLoadFinished() {
            if (mainWebView != null) {
                mainWebView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFailed() {

        }

        @Override
        public void onLoadStarted() {
            showLoadLayout();
            if (mainWebView != null) {
                mainWebView.setVisibility(View.GONE);
            }
            if (searchWebView != null) {
                searchWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onOverrideUrl(String url) {
            return false;
        }

        @Override
        public void onSuccess() {
            // 搜索模式
            if (searchWebView != null && !"about:blank".equals(searchWebView.getUrl())) { // 正常加载成功
                updateTitleFromWeb();
                hideLoadLayout();
                onPageReady();
            }
        }
    };
    /**
     * Reports the start of each touch via `onTouchInteraction`. It returns false so the web view
     * still handles the event.
     */
    private android.view.View.OnTouchListener touchListener = new android.view.View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchInteraction();
            }
            return false;
        }
    };

    private Searcher.SearchListener searcherListener = new Searcher.SearchListener() {

        private int selectedIndex = -1;

        // Builds a search URL from the keyword with `NetWriter` and opens it in a separate info
        // browser marked as coming from the shop. The URL is kept in `searchUrl` until the next
        // resume clears it.
        @Override
        public void onSearch(String keyword) {
            NetWriter netWriter = new NetWriter();
            netWriter.append("Keyword", keyword);
            searchUrl = netWriter
                    .url(5001);

            Bundle data = new Bundle();
            data.putString(KEY_VISIT_URL, searchUrl);
            data.putBoolean(KEY_FROM_BOOK_SHOP, true);

            AbstractActivityGroup.GroupHelper.startWithData(
                    BaseBrowserActivity.this,
                    ShowInfoBrowserActivity.class, data, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }

        // Shows the chosen keyword as the title while the searcher is open.
        @Override
        public void onKeywordSelected(View v, int dex, String keyword) {
            if (titleView != null) {
                titleView.setText(StringHelper.format(keyword));
            }
        }

        @Override
        public void onLoadLocal(boolean loadLocal) {
        }
    };

    /**
     * Shared by both web views. JavaScript alerts become toasts, and received titles go to the
     * navigation bar.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, final String message,
                                 JsResult result) {
            ToastUtil.showToast(message);
            // Confirming at once and returning true tells the WebView the alert was handled, so no
            // dialog is shown and the script continues.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (null != navigationBar) {
                navigationBar.setTitle(title);
            }
        }
    };

    /**
     * 初始化View
     */
    private void initView() {
        // Looks up views in the layout set by `onCreate`, so it must run after `setContentView`.
        contentContainer = (ViewGroup) findViewById(R.id.shop_content);
        // 主体的webview
        (mainWebView = createMainWebView()).setFocusable(true);
        mainWebView.requestFocus();
        mainWebView.setOnTouchListener(touchListener);
        mainWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // 搜索界面的webview
        if (findViewById(R.id.search_webview) != null) {
            WebGroup searchWebGroup = (WebGroup) findViewById(R.id.search_webview);
            searchWebView = searchWebGroup.getWebView();
            searchWebGroup.setIsCanCopy(canCopy);
            searchWebView.setFocusable(true);
            searchWebView.setOnTouchListener(touchListener);
            searchWebView
                    .setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            searchWebView.setWebChromeClient(chromeClient);
            // The search view gets its own client and listener, but uses the same action handler
            // executor as the main view.
            final SuperWebViewClient searchViewClient = new ZoneWebViewClient(this);
            searchViewClient.setWebClientListener(searchWebClientListener);
            searchViewClient.setNdActionHandler(getNdActionHandler());
            searchWebView.setWebViewClient(searchViewClient);
            WebSettings webSettings = searchWebView.getSettings();
            // 必须设置，否则js代码不生效
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSaveFormData(false);
            webSettings.setSavePassword(false);
            // Lets page scripts open windows without a user gesture.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //开启 application Caches 功能
            webSettings.setAppCacheEnabled(true);
            //设置 Application Caches 缓存目录
            webSettings.setAppCachePath(
                    StorageUtils.getDefaultPath() + File.separator
                            + "temp");
        }


        // 标题栏控件
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Needs `mainWebView` already assigned, since `updateTitleFromWeb` reads its title.
        updateTitleFromWeb();

        loadLayout = findViewById(R.id.zone_load_layout);

        backButton = findViewById(R.id.back);
        commonBackButton = findViewById(R.id.common_back);
        topView = findViewById(R.id.top);

        // 刷新按钮
        TextView btn = (TextView) findViewById(R.id.topBarTitle);
        if (btn != null) {
            btn.setText(R.string.refresh);
            btn.setOnClickListener(reloadClickListener);
        }
    }

    /**
     * True only when a search view exists and is visible. `onLoadStarted` of the search client
     * sets this state, and `showMainWebView` clears it.
     */
    protected boolean isSearchWebVisible() {
        return searchWebView != null && searchWebView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true only when the searcher overlay was open and is closed back to the main view.
     * Otherwise it resets the search view to a blank page with no history and reopens the
     * searcher, then returns false.
     */
    protected boolean dismissSearch() {
        boolean handled = false;

        if (isSearcherShowing()) {
            showMainWebView();
            handled = true;
        } else if (searchWebView != null) {
            // 清空原始的数据
            searchWebView.loadUrl("about:blank");
            searchWebView.clearView();
            searchWebView.clearHistory();

            updateSearcher(false);
        }

        return handled;
    }

    /**
     * Refresh goes first to the searcher overlay, then to visible search results. It returns false
     * when neither is showing, so the caller can handle the refresh.
     */
    protected boolean refreshSearch() {
        boolean handled = true;

        if (isSearcherShowing()) {
            searcher.refresh();
        } else if (isSearchWebVisible()) {
            // 刷新搜索结果
            searchWebView.reload();
        } else {
            handled = false;
        }

        return handled;
    }

    public void showLoadLayout() {
        if (loadLayout != null)
            loadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the indicator keeps its layout space.
     */
    public void hideLoadLayout() {
        if (loadLayout != null)
            loadLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the searcher on first use, attached to `contentContainer`, and registers the
     * listener once. If creation returns null, nothing is shown and a later call tries again.
     */
    protected void updateSearcher(boolean fromStore) {
        if (searcher == null) {
            searcher = Searcher.create(contentContainer);
            if (searcher != null) {
                searcher.setSearchListener(searcherListener);
            }
        }

        if (searcher != null) {
            searcher.show(fromStore);
        }
    }

    protected boolean isSearcherShowing() {
        return searcher != null && searcher.isShowing();
    }

    /**
     * Closes the searcher, hides the search view and shows the main view again, then refreshes the
     * title from the main page.
     */
    protected void showMainWebView() {
        if (searcher != null) {
            searcher.hide();
        }
        onPageReady();
        mainWebView.setVisibility(View.VISIBLE);
        searchWebView.setVisibility(View.GONE);
        updateTitleFromWeb();
    }

    protected abstract ViewGroup getContentContainer();

    protected abstract WebGroup.InnerWebView createMainWebView();

    protected abstract NdActionHandler.Executor getNdActionHandler();

    /**
     * Only the main page's title is used, and only while search results are not covering it.
     */
    protected void updateTitleFromWeb() {
        if (!isSearchWebVisible())
            setTitle(mainWebView.getTitle());
    }

    /**
     * Empty titles and titles containing '#' are ignored, so the previous title stays. Otherwise
     * the formatted text goes to both the title view and the navigation bar.
     */
    protected void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("#")) {
                return;
            }
            if (titleView != null) {
                titleView.setText(StringHelper.format(title));
            }
            if (null != navigationBar) {
                navigationBar.setTitle(StringHelper.format(title));
            }
        }
    }

    /**
     * Reloads the original URL of the visible page rather than its current URL. The search view is
     * used only when search results are visible and the searcher overlay is closed. Any exception,
     * such as from `normalize`, is logged and the page is left as is.
     */
    protected void reloadCurrentPage() {
        try {
            if (!isSearchWebVisible() && mainWebView != null) {
                String url = UrlUtils.normalize(mainWebView.getOriginalUrl());

                mainWebView.loadUrl(url);
            } else if (!isSearcherShowing() && searchWebView != null) {
                String url = UrlUtils.normalize(searchWebView.getOriginalUrl());
                // 刷新搜索结果
                searchWebView.loadUrl(url);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Back navigation for whichever view is visible. The search view never steps back onto its
     * blank reset page. The main view exits instead of returning to the question-posting page, and
     * skips over the network error page.
     */
    protected void goBack() {


        onTouchInteraction();

        if (isSearchWebVisible()) {
            if (searchWebView.canGoBack()) {
                WebBackForwardList webBackList = searchWebView
                        .copyBackForwardList();
                if (webBackList != null) {
                    // The entry one step back from the current index; the range check guards an
                    // empty or single-entry list.
                    int index = webBackList.getCurrentIndex() - 1;
                    if (0 <= index && index < webBackList.getSize()) {
                        WebHistoryItem item = webBackList.getItemAtIndex(index);
                        // A blank entry marks where `dismissSearch` or a previous reset started
                        // this search. Instead of going back to it, the view is reset and the
                        // searcher reopened.
                        if (item != null
                                && "about:blank".equals(item
                                .getUrl())) {
                            searchWebView.stopLoading();
                            searchWebView.loadUrl("about:blank");
                            searchWebView.clearView();
                            searchWebView.clearHistory();

                            updateSearcher(false);
                        } else {
                            searchWebView.goBack();
                        }
                    }
                }
            } else {
                searchWebView.stopLoading();
                searchWebView.loadUrl("about:blank");
                searchWebView.clearView();
                searchWebView.clearHistory();

                updateSearcher(false);
            }
        } else {
            if (mainWebView.canGoBack()) {
                WebBackForwardList webBackList = mainWebView
                        .copyBackForwardList();

                if (webBackList != null) {
                    int index = webBackList.getCurrentIndex() - 1;
                    if (0 <= index && index < webBackList.getSize()) {
                        WebHistoryItem item = webBackList.getItemAtIndex(index);
                        if ((item != null) &&
                                item.getUrl().endsWith(POST_QUESTION_ACTION)) {
                            exitBrowser();
                            return;
                        }
                    }
                }
            }

            if (mainWebView != null) {
                // 浏览器模式
                String currentUrl = mainWebView.getUrl();
                // Exits when the main view has no history to go back to.
                if (isErrorPageBack(currentUrl) || !mainWebView.canGoBack()) {
                    exitBrowser();
                } else {
                    if (isNetErrorUrl(currentUrl)) {
                        // From the error page, two steps back skips both it and the entry before
                        // it. For example, from index 3 it lands on index 1.
                        mainWebView.goBackOrForward(-2);
                    } else {
                        mainWebView.goBack();
                    }
                }
            }


        }
    }

    /**
     * Matches the bundled asset page shown for network errors, including any query or fragment
     * after it.
     */
    protected boolean isNetErrorUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("file:///android_asset/NetConnectError.htm");
    }

    protected boolean isErrorPageBack(String url) {
        if (isNetErrorUrl(url)) {
            WebBackForwardList webBackList = mainWebView.copyBackForwardList();
            if (webBackList != null && webBackList.getSize() > 1) {
                webBackList.getItemAtIndex(webBackList.getSize() - 2).getUrl();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 reloads the current page only if the user is now logged in.
        if (requestCode == 10) {// 检测是否登录
            if (SessionManager.isLoggedIn()) {
                reloadCurrentPage();
            }
        }
        // Both reload and refresh requests reload the main view, and only on RESULT_OK.
        if (requestCode == REQUEST_CODE_RELOAD && resultCode == RESULT_OK) {
            if (mainWebView != null) mainWebView.reload();
        }
        if (requestCode == REQUEST_CODE_REFRESH && resultCode == RESULT_OK) {
            if (mainWebView != null) {
                mainWebView.reload();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags always come from the intent, even when restoring from saved state.
        webEmbed = getIntent().getBooleanExtra(KEY_CODE_WEB_EMBED, false);
        fromBookShop = getIntent().getBooleanExtra(KEY_FROM_BOOK_SHOP, false);
        fromBookShelf = getIntent().getBooleanExtra(KEY_FROM_BOOK_SHELF, false);

        // 获取Activity原始的要访问的链接，若隐藏，则用savedInstanceState存储
        if (savedInstanceState != null) {
            // 判断是否是恢复的状态
            lastUrl = savedInstanceState.getString(KEY_LAST_URL);
            // On restore, missing values default to copy allowed, button -1 and session id
            // appended. `onSaveInstanceState` here writes only the URL and copy flag.
            canCopy = savedInstanceState.getBoolean(KEY_CAN_COPY,true);
            restoreLastButton(savedInstanceState.getInt(KEY_LAST_BUTTON, -1));
            appendSessionId = savedInstanceState.getBoolean(KEY_NEED_APPEND_SESSION_ID, true);
        } else {
            lastUrl = getIntent().getStringExtra(KEY_VISIT_URL);
            canCopy = getIntent().getBooleanExtra(KEY_CAN_COPY, true);
            appendSessionId = getIntent().getBooleanExtra(KEY_NEED_APPEND_SESSION_ID, true);

        }

        // A case-insensitive match on the URL records an analytics event with no parameters.
        if (lastUrl != null && lastUrl.toLowerCase().contains("readeract")) {
            Map<String, String> map = null;
            Analytics.getInstance().onEvent(BaseBrowserActivity.this, "party_activity", map);
        }

        setContentView(getLayoutId());

        // Any failure while building views is logged and the activity finishes instead of
        // crashing, and nothing after this point runs.
        try {
            initView();
        } catch (Throwable e) {
            LogUtils.error(e);
            finish();
            return;
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    private void initData() {
    }

    /**
     * 页面加载完毕
     */
    protected abstract void onPageReady();

    /**
     * 页面加载成功
     */
    protected abstract void onPageSuccess();

    protected void restoreLastButton(int buttonID) {
    }

    protected abstract void selectIndex(int index);

    /**
     * 页面开始加载
     */
    protected abstract void onPageStarted();

    protected void onTouchInteraction() {
    }

    @Override
    protected void onDestroy() {
        // The searcher is torn down first. Then each web view's owner is destroyed, each in its
        // own try so one failure does not skip the other, and finally the helper releases both
        // views.
        if (searcher != null) {
            searcher.destroy();
            searcher = null;
        }

        try {
            if (mainWebView != null)
                mainWebView.getOwner().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (searchWebView != null)
                searchWebView.getOwner().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ZoneWebViewHelper.release(mainWebView);
        ZoneWebViewHelper.release(searchWebView);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always leaves the browser, without stepping through history as `goBack`
        // does.
        if (keyCode == KEYCODE_BACK_VALUE) {
            exitBrowser();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (searcher != null) {
            searcher.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only the visible view, then clears the shared flag so other screens do not
        // reload too.
        if (reloadOnResume) {
            if (isSearchWebVisible())
                searchWebView.reload();
            else if (mainWebView != null)
                mainWebView.reload();

            reloadOnResume = false;
        }

        initData();

        // Drops the search URL built by the last search once this screen is back in front.
        if (searchUrl.length() != 0)
            searchUrl = "";

        if (searcher != null) {
            searcher.onResume();
        }
    }

    @Override
    protected boolean useDynamicResource() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 存储当前的链接，以和恢复
        if (mainWebView != null) {
            outState.putString(KEY_LAST_URL, mainWebView.getUrl());
        } else {
            outState.putString(KEY_LAST_URL, getLastUrl());
        }

        outState.putBoolean(KEY_CAN_COPY, canCopy);

        super.onSaveInstanceState(outState);
    }

    protected String getLastUrl() {
        return lastUrl;
    }

    /**
     * When opened from the bookshelf, exiting clears the group stack and brings the bookshelf back
     * with CLEAR_TOP; otherwise the activity just finishes.
     */
    protected void exitBrowser() {
        if(fromBookShelf){
            AbstractActivityGroup.GroupHelper.clearStack(this);
            AbstractActivityGroup.GroupHelper.startWithFlags(this, BookShelfActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 用户触摸屏幕时
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchInteraction();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 强制回到顶部
     */
    protected void scrollToTop() {
        // Animates the main view to the top-left over `SCROLL_DURATION_MS` (1000 ms).
        if (mainWebView != null)
            mainWebView.smoothScrollTo(0, 0, SCROLL_DURATION_MS);
    }

    protected abstract void onRestoreState();


}
