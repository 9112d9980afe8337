/*
 * Runs a web game full screen in a WebView and adds a floating menu around it. onCreate reads the
 * game parameters from the launching intent. It uses the cached per-game key if there is one;
 * otherwise it first pulls protocol 40067 to get the keys. With the key it signs the start URL
 * with session data. init() then builds and configures the WebView, which is loaded either by
 * init() or by the 40067 callback. The popup menu can reload the page, add a home-screen shortcut,
 * jump to the center page or close. Closing goes through a confirm dialog that can save the game
 * to the bookshelf with its downloaded cover. The shortcutRequested flag, set before closing,
 * decides whether confirming exit also opens the center page.
 */
package com.tormelin.zone.xwebview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import c.e.a.q;

import com.tormelin.AppConstants;
import com.tormelin.ApplicationInit;
import com.tormelin.OpenFileActivity;
import com.tormelin.R;
import com.tormelin.analytics.Analytics;
import com.tormelin.analytics.AnalyticsErrorReporter;
import com.tormelin.bookshelf.BookFileUtils;
import com.tormelin.bookshelf.BookShelfRefresher;
import com.tormelin.bookshelf.BookshelfHelper;
import com.tormelin.bookshelf.BookshelfManager;
import com.tormelin.changdulib.util.LogUtils;
import com.tormelin.changdulib.util.storage.StorageUtils;
import com.tormelin.common.ExternalLinkHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.UrlUtils;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.ImageManager;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.data.PullContext;
import com.tormelin.component.webviewcache.CDWebView;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.share.ShareCallback;
import com.tormelin.share.ShareDownUpActivity;
import com.tormelin.utils.dialog.ConfirmDialog;
import com.tormelin.util.ClickUtil;
import s3.ShortcutHelper;
import com.tormelin.widgets.webview.BaseCompatWebView;
import com.tormelin.widgets.webview.ChromeClientCallback;
import com.tormelin.widgets.webview.PageLoadCallback;
import com.tormelin.widgets.webview.ValueCallbackCompat;
import com.tormelin.widgets.webview.WebViewCacheHelper;
import com.tormelin.widgets.webview.WebViewSettings;
import com.tormelin.zone.ShowInfoBrowserActivity;
import com.tormelin.zone.WebGameJsInterface;
import com.tormelin.zone.WebViewRecycler;
import com.tormelin.zone.ndaction.ActionCallback;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;
import com.changdupay.app.PayCallbacks;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class XBrowserActivity extends BaseActivity implements GameMenuCallback, PayCallbacks.OnSuccessListener {
    

    /**
     * Stored as sourceType on every bookshelf item created by saveToBookshelf.
     */
    public static final int SOURCE_TYPE = 4399;
    /**
     * When true, initSuspendMenu hides the center entry of the popup menu.
     */
    public static final String COME_FROM_KEY = "come_from";
    /**
     * When true, the floating button is hidden; createShortcut copies the current value into the
     * shortcut intent, so a shortcut launch keeps the same choice.
     */
    public static final String IS_HIDE_KEY = "is_hide";
    private static final int REQUEST_CODE_UNUSED = 14;
    private static final String TAG = "XBrowserActivity";
    /**
     * The game extras below are read into gameParams in onCreate and written back by
     * createShortcut, so launching from the shortcut rebuilds the same GameParams; a game type of
     * 1 forces landscape.
     */
    public static final String GAME_TYPE_KEY = "game_type";
    public static final String GAME_NAME_KEY = "game_name";
    public static final String GAME_ICON_KEY = "game_icon";
    public static final String GAME_ND_KEY = "game_nd";
    public static final String GAME_ID_KEY = "game_id";
    public static final String GAME_COVER_KEY = "game_cover";

    /**
     * Built in onCreate from the intent extras; it stays null if reading the extras throws before
     * it is assigned, and showExitTip allows for that.
     */
    GameParams gameParams;

    private enum FontSize {
        FONT_SIZE_SMALLEST, FONT_SIZE_SMALLER, FONT_SIZE_NORMAL, FONT_SIZE_LARGER, FONT_SIZE_LARGEST
    }

    private BaseCompatWebView webView;

    private ProgressBar progressBar = null;


    private ViewGroup webViewContainer;
    /**
     * Raw URL from the code_visit_url extra; loadUrl is what actually gets loaded, either this URL
     * or this URL plus signed session query parameters.
     */
    private String visitUrl = "";
    private String loadUrl = "";
    private WebGameJsInterface jsInterface = null;
    private boolean comeFrom = false;
    private boolean isHide = false;
    /**
     * Set by the center entry or onShareRequest just before the exit flow starts; if it is still
     * true when exit is confirmed, callHomeShow opens the center page, and cancelling the dialog
     * clears it.
     */
    private boolean shortcutRequested = false;
    /**
     * Created lazily on the main looper and shared by both protocol pulls in onCreate.
     */
    private DataRequester protocolRequester;

    private PopupWindow popupWindow;
    private View refreshButton;
    private View shortcutButton;
    private View closeButton;
    private View centerButton;
    boolean[] menuFlags = new boolean[] { true, true, true, true, false, false, true };
    private XBrowserActivity.FontSize fontSize = XBrowserActivity.FontSize.FONT_SIZE_NORMAL;

    @Override
    protected boolean useDynamicResource() {
        return false;
    }

    /**
     * Must run after setContentView because it looks up progressBar1; the max of 100 matches the
     * progress range reported to onProgressChanged.
     */
    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.x_color_progressbar));
    }

    // suspend btn
    private void initSuspendMenu() {

        // This visibility overrides the VISIBLE set just before in onCreate, so isHide decides the
        // final state of the floating button.
        View suspendView = findViewById(R.id.ll_suspend_btn);
        if (isHide) {
            suspendView.setVisibility(View.GONE);
        } else {
            suspendView.setVisibility(View.VISIBLE);
        }
        suspendView.setOnClickListener(clickListener);
        // The popup content is inflated once, and all four entries share clickListener with the
        // floating button.
        View contentView = View.inflate(this, R.layout.game_pop_menu, null);
        refreshButton = contentView.findViewById(R.id.tv_suspend_refresh);
        shortcutButton = contentView.findViewById(R.id.tv_suspend_shortcut);
        closeButton = contentView.findViewById(R.id.tv_suspend_close);
        centerButton = contentView.findViewById(R.id.tv_suspend_center);
        refreshButton.setOnClickListener(clickListener);
        shortcutButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        centerButton.setOnClickListener(clickListener);

        if (comeFrom) {
            centerButton.setVisibility(View.GONE);
        }

        // A background drawable with outside-touchable and focusable lets a touch outside the
        // popup, or the back key, dismiss it; dismissal fires the listener that rotates the button
        // back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

    }

    /**
     * Reports a share result to the page by calling h5.shareCall with '1' or '0' passed as a
     * string. WebView calls must happen on the main thread, so a call from another thread posts
     * itself through webView.post and runs again there.
     */
    private void callShareJs(boolean success) {
        if (webView == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                String result = "javascript:h5.shareCall(" + "'" + (success ? 1 : 0) + "'" + ")";
                // evaluateJavascript exists from KitKat on; older versions run the same script
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(result, null);
                } else {
                    webView.loadUrl(result);
                }
            } catch (Throwable e) {
                LogUtils.error(e);
            }
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    callShareJs(success);
                }
            });
        }
    }

    /**
     * Holds the drawable weakly so that a pending update does not keep the view alive. Each update
     * scales the value read from animation.N() by 10000, the top of the Drawable level range; for
     * example 0.875 becomes level 8750.
     */
    class RotationUpdater implements q.g {
        private static final float MAX_LEVEL = 10000f;

        WeakReference<RotateDrawable> drawable;

        public RotationUpdater(RotateDrawable drawable) {
            this.drawable = new WeakReference<RotateDrawable>(drawable);
        }

        @Override
        public void onAnimationUpdate(q animation) {
            RotateDrawable d = drawable.get();
            if (d == null) {
                return;
            }
            float value = (Float) animation.N();
            d.setLevel((int) (value * MAX_LEVEL));
        }
    }

    /**
     * Builds a q from the given ratios and duration, with a linear interpolator and a
     * RotationUpdater on this drawable. It then calls l0 when show is true and r otherwise, so
     * opening and closing run the same ratios through different calls.
     */
    private void animateRotation(final RotateDrawable drawable, long duration, boolean show, float... ratios) {
        q animator = q.e0(ratios).k(duration);
        animator.l(new LinearInterpolator());
        animator.F(new RotationUpdater(drawable));
        if (show) {
            animator.l0();
        } else {
            animator.r();
        }
    }

    /**
     * Shared by the floating button and every popup entry; ClickUtil.isClickAllowed, keyed by the
     * view's hash, drops repeated taps on the same view within the 1000 window.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!ClickUtil.isClickAllowed(v.hashCode(), 1000)) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_suspend_btn:
                    // Assumes the floating button is an ImageView whose drawable is a
                    // RotateDrawable.
                    RotateDrawable drawable = (RotateDrawable) ((ImageView) v).getDrawable();
                    if (v.isSelected()) {
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                        if (popupWindow != null) {
                            // Chooses the popup side by comparing the button's center with the
                            // parent's center. In a 1080-wide parent, a 100-wide button at left
                            // 900 has center 950, which is above 540, so the popup anchors
                            // TOP|RIGHT at 180 from the right edge. A button at left 20 instead
                            // anchors TOP|LEFT at 120, just past its right edge.
                            int width = ((View) v.getParent()).getMeasuredWidth();
                            int offsetX = v.getLeft();
                            boolean show = ( offsetX + v.getWidth() / 2) > (width / 2);
                            int gravity;
                            if (show) {
                                offsetX = width - offsetX;
                                popupWindow.setAnimationStyle(R.style.popwin_anim_style_in);
                                gravity = Gravity.TOP | Gravity.RIGHT;
                            } else {
                                offsetX = offsetX + v.getWidth();
                                popupWindow.setAnimationStyle(R.style.popwin_anim_style_out);
                                gravity = Gravity.TOP | Gravity.LEFT;
                            }
                            // On the right side the drawable turns from 0.875 to 1 and runs 1 back
                            // to 0.875 on dismiss; on the left it goes from 0 to 0.125 and back.
                            float begin = show ? 0.875f : 0f;
                            float ends = show ? 1f : 0.125f;
                            animateRotation(drawable, 300, show, begin, ends);
                            popupWindow.showAtLocation(v, gravity, offsetX, v.getTop());
                            final boolean finalShow = show;
                            final float finalEnds = ends;
                            final float finalBegin = begin;
                            // The listener is replaced on every open; it captures this open's side
                            // and ratios so that dismissal reverses exactly this rotation.
                            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    animateRotation(drawable, 300, finalShow, finalEnds, finalBegin);
                                }
                            });
                        }
                    }
                    break;
                case R.id.tv_suspend_refresh: {
                    // Reloads only when the WebView has a URL, so a page that never started
                    // loading is not reloaded.
                    if (!TextUtils.isEmpty(webView.getUrl())) {
                        webView.reload();
                    }
                    if (popupWindow != null) popupWindow.dismiss();
                }
                break;
                case R.id.tv_suspend_shortcut: {
                    createShortcut(XBrowserActivity.this, gameParams.gameName, gameParams.gameId, gameParams.gameIcon, gameParams.gameCover, gameParams.gameNd, gameParams.codeVisitUrl, gameParams.visible, gameParams.gameType);
                    if (popupWindow != null) popupWindow.dismiss();
                }
                break;
                case R.id.tv_suspend_center: {
                    // Sets the flag and then goes through the close entry, so the exit dialog
                    // still decides; only a confirmed exit opens the center page.
                    shortcutRequested = true;
                    closeButton.performClick();
                }
                break;
                case R.id.tv_suspend_close: {
                    showExitTip();
                    if (popupWindow != null) popupWindow.dismiss();
                }
                break;
                default:
                    break;
            }
        }


    };

    /**
     * The checkItem is null when the game is already on the bookshelf. In that case confirming
     * only exits; otherwise an enabled, selected check item also triggers loadCoverAndSave, which
     * runs asynchronously while the activity finishes.
     */
    private void showExitDialog(final View checkItem) {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.string.web_game_exit_tip, checkItem,
                R.string.web_game_exit_no, R.string.common_btn_confirm);

        // doButton2 is the second button (common_btn_confirm) and exits; doButton1
        // (web_game_exit_no) stays and clears shortcutRequested, so a later plain close does not
        // open the center page.
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void doButton2(int id) {
                if (null != checkItem && checkItem.isEnabled() &&
                        checkItem.isSelected()) {
                    loadCoverAndSave(XBrowserActivity.this, gameParams.gameName, gameParams.gameCover, gameParams.gameNd, gameParams.gameId);
                }
                dialog.dismiss();
                callHomeShow();
                finish();
            }

            @Override
            public void doButton1(int id) {
                shortcutRequested = false;
                dialog.cancel();
            }
        });

        dialog.show();
    }

    private void showExitTip() {
        // With no gameParams the game counts as not on the shelf, so the save check item is still
        // offered.
        boolean isInBookshelf = gameParams != null ? BookshelfHelper.isBookInShelf(gameParams.gameId) : false;
        View checkItem = null;
        if (!isInBookshelf) {
            checkItem = View.inflate(this, R.layout.h5_check_item, null);
            checkItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
            // The check item starts selected, so confirming exit saves the game unless the user
            // taps it off.
            checkItem.setSelected(true);
            checkItem.setEnabled(!isInBookshelf);
            checkItem.findViewById(R.id.comfirm_txt).setEnabled(!isInBookshelf);
        }

        showExitDialog(checkItem);
    }

    /**
     * Creates the WebView in code and fills the container with it, so this must run after
     * setContentView. It wires the page and chrome callbacks, exposes jsInterface, applies the
     * settings and then loads loadUrl if one is ready.
     */
    private void init() {
        webView = new BaseCompatWebView(this);
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initProgressBar();
        webView.setWebViewClientCompat(new PageLoadCallback() {
            @Override
            public void onPageFinished(BaseCompatWebView view, String url) {
            }

            @Override
            public void onPageStarted(BaseCompatWebView view, String url, Bitmap favicon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(BaseCompatWebView view, String url) {
                // Links that ExternalLinkHelper opens outside are consumed first. Other URLs are
                // normalized and passed to NdActionHandler, whose result tells the WebView whether
                // the URL was handled there instead of being loaded.
                if (ExternalLinkHelper.tryOpenExternalLink(XBrowserActivity.this, url)) {
                    return true;
                }

                url = UrlUtils.normalize(url);

                return NdActionHandler.from(XBrowserActivity.this).handleUrl(null, url, new ActionCallback.ActionListener(){
                    @Override
                    public boolean handleAction(WebView webView, String url) {
                        return false;
                    }
                },null,false);
            }

            @Override
            public void onReceivedError(BaseCompatWebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only reported to analytics; the page is left as the WebView
                // shows it.
                AnalyticsErrorReporter.reportWebError(failingUrl, errorCode, description);
            }

            @Override
            public boolean shouldBlockImages(BaseCompatWebView view) {
                return c.b.v.m.a();
            }
        });
        webView.setWebChromeClientCompat(new ChromeClientCallback() {
            @Override
            public void onReceivedTitle(BaseCompatWebView view, String url, String title) {
            }

            @Override
            public void onReceivedMessage(BaseCompatWebView view, String message) {

            }

            @Override
            public void onProgressChanged(BaseCompatWebView view, int newProgress) {
                // The bar is shown for any value below 100 and hidden at 100.
                progressBar.setProgress(newProgress);
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null && newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void openFileChooser(ValueCallbackCompat<Uri> uploadFile, String acceptType) {

            }

            @Override
            public void openFileChooserWithCapture(ValueCallbackCompat<Uri> uploadFile, String acceptType, String capture) {

            }

            @Override
            public void openFileChooserDefault(ValueCallbackCompat<Uri> uploadFile) {

            }

            @Override
            public boolean onShowFileChooser(BaseCompatWebView webView, ValueCallbackCompat<Uri[]> filePathCallback) {
                return false;
            }


        });

        // One interface instance is kept for the activity's lifetime; page scripts reach it as
        // "reader", and onDestroy releases it.
        if (jsInterface == null) {
            jsInterface = new WebGameJsInterface(this);
        }
        webView.addJavascriptInterface(jsInterface, "reader");

        WebViewSettings.setJavaScriptEnabled(webView, true);
        WebViewSettings.applyDefaults(webView);
        WebViewSettings.setUseWideViewPort(webView, true);
        WebViewSettings.setDomStorageEnabled(webView, true);
        WebViewSettings.setLoadWithOverviewMode(webView, true);
        WebViewSettings.setSupportZoom(webView, false);
        WebViewSettings.setAppCacheEnabled(webView, true);
        WebViewSettings.setDatabaseEnabled(webView, true);
        WebViewSettings.setGeolocationEnabled(webView, true);
        WebViewSettings.setJavaScriptCanOpenWindows(webView, true);
        // The app cache, database and geolocation stores each get their own private directory from
        // getDir, where mode 0 is Context.MODE_PRIVATE.
        WebViewSettings.setAppCacheMaxSize(webView, Long.MAX_VALUE);
        WebViewSettings.setAppCachePath(webView, getDir("appcache", 0).getPath());
        WebViewSettings.setDatabasePath(webView, getDir("databases", 0).getPath());
        WebViewSettings.setGeolocationDatabasePath(webView, getDir("geolocation", 0).getPath());
        WebViewSettings.applyCacheMode(webView);
        // loadUrl is non-empty here only when appendSessionParams already ran in onCreate with a
        // cached key; otherwise the 40067 callback loads the page.
        if (!TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
        // 缓存
        WebViewCacheHelper.init(this);

    }

    /**
     * Sets loadUrl to url. When a session exists it appends sid, ver, from=1, uid, nick, headurl
     * and ts, using '&' if the URL already has a '?' and '?' otherwise; for example "g.html?a=1"
     * continues with '&'. The sign value is NetWriter.getMd5String over userId, nickName, headUrl,
     * ts and sessionKey concatenated in that order, so sid and ver are not part of it.
     */
    private void appendSessionParams(String url, String sessionKey) {
        UserSession ui = SessionManager.getSession();
        loadUrl = url;
        if (ui != null) {
            loadUrl = loadUrl.contains("?") ? (loadUrl + "&") : (loadUrl + "?");
            loadUrl += "sid=" + NetWriter.getSessionID() + "&ver=" + AppConstants.VERSION + "&from=1&uid="
                    + ui.getUserId() + "&nick=" + ui.getNickName() + "&headurl=" + ui.getHeadUrl() + "&ts=" + ApplicationInit.sessionStartTime;

            String clientsign = NetWriter.getMd5String(ui.getUserId() + ui.getNickName() + ui.getHeadUrl() + ApplicationInit.sessionStartTime + sessionKey);
            loadUrl += "&sign=" + clientsign;
        }
    }

    /**
     * The back key always opens the exit tip and is consumed, so the game can only be left through
     * the dialog; every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitTip();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Loads the new intent's data URI in the existing WebView; extras on the new intent are
        // not read again.
        if (intent != null && webView != null && intent.getData() != null) {
            webView.loadUrl(intent.getData().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup happens before setContentView. If getExtras() returns null, the
        // NullPointerException is caught below, leaving visitUrl as "" and gameParams null.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (getIntent() != null) {
            try {
                Bundle extras = getIntent().getExtras();
                visitUrl = extras.getString("code_visit_url");
                comeFrom = extras.getBoolean(COME_FROM_KEY, false);
                isHide = extras.getBoolean(IS_HIDE_KEY, false);
                gameParams = new XBrowserActivity.GameParams();
                int gameType = extras.getInt(GAME_TYPE_KEY, 0);
                gameParams.gameId = extras.getString(GAME_ID_KEY);
                gameParams.gameNd = extras.getString(GAME_ND_KEY);
                gameParams.codeVisitUrl = extras.getString("code_visit_url");
                gameParams.gameIcon = extras.getString(GAME_ICON_KEY);
                gameParams.gameCover = extras.getString(GAME_COVER_KEY);
                gameParams.gameName = extras.getString(GAME_NAME_KEY);
                gameParams.gameType = gameType;
                gameParams.visible = true;
                if (gameType == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // An empty cached key means the game keys have to be pulled first, and the page
                // load is then left to the callback.
                String gameKey = ClickUtil.getGameKey(gameParams.gameId);
                if (TextUtils.isEmpty(gameKey)) {
                    // no cached key for this game: fetch the game keys first
                    String url = new NetWriter().url(40067);
                    if (protocolRequester == null) {
                        protocolRequester = new com.tormelin.common.data.DataRequester(Looper.getMainLooper());
                    }
                    protocolRequester.pull(ProtocolType.ACT, 40067, url,
                            ProtocolData.Response_40067.class, null, null,
                            new PullCallback<ProtocolData.Response_40067>() {

                                @Override
                                public void onPulled(int ptcId, ProtocolData.Response_40067 response,
                                                     PullContext charger) {
                                    // Only a response with resultState 10000 is processed. Every
                                    // entry is written to the "hgameinfo" preferences, gameId to
                                    // key and packageId to channel, in one commit after the loop.
                                    // The key for this game is picked by a case-insensitive string
                                    // match, so a numeric id 123 matches the extra "123".
                                    if (response != null && response.resultState == 10000) {
                                        String gamekey = "";
                                        ArrayList<ProtocolData.CpGameInfo> cpgameListArrayList = response.cpGameMap;
                                        if (null != cpgameListArrayList && cpgameListArrayList.size() > 0) {
                                            if (response.cpGameMap != null && response.cpGameMap.size() > 0) {
                                                SharedPreferences settings = ApplicationInit.appContext.getSharedPreferences("hgameinfo", 0);
                                                SharedPreferences.Editor editor = settings.edit();

                                                for (int i = 0; i < response.cpGameMap.size(); i++) {
                                                    editor.putString(String.valueOf(response.cpGameMap
                                                            .get(i).gameId), response.cpGameMap
                                                            .get(i).key);
                                                    //更新cp key
                                                    if (gameParams.gameId.equalsIgnoreCase(String.valueOf(response.cpGameMap.get(i).gameId))) {
                                                        gamekey = response.cpGameMap.get(i).key;
                                                    }
                                                    editor.putString(response.cpGameMap.get(i).packageId, response.cpGameMap
                                                            .get(i).channel);
                                                }
                                                editor.commit();
                                            }
                                        }
                                        // Without a matching key the URL is not signed, and the
                                        // fallback below loads the raw visitUrl.
                                        if (!TextUtils.isEmpty(gamekey)) {
                                            appendSessionParams(visitUrl, gamekey);
                                        }
                                    }
                                    // Both the success and error paths fall back to visitUrl when
                                    // nothing was built, so the page loads even if the pull fails.
                                    if (TextUtils.isEmpty(loadUrl)) {
                                        loadUrl = visitUrl;
                                    }
                                    webView.loadUrl(loadUrl);
                                }

                                @Override
                                public void onError(int ptcId, int errorCode, PullContext charger) {
                                    if (TextUtils.isEmpty(loadUrl)) {
                                        loadUrl = visitUrl;
                                    }
                                    webView.loadUrl(loadUrl);
                                }
                            }, true);
                } else {
                    appendSessionParams(visitUrl, gameKey);
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Build.VERSION.SDK is a string, so it is parsed; on HONEYCOMB or later the window
            // gets flag 16777216.
            int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
            if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(16777216, 16777216);
            }
            // requestWindowFeature must be called before setContentView, so this block has to stay
            // ahead of it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_x_webview);
        webViewContainer = (ViewGroup) findViewById(R.id.webView1);


        findViewById(R.id.ll_suspend_btn).setVisibility(View.VISIBLE);

        initSuspendMenu();

        // Logs a party_activity event when the URL contains "readeract", matched
        // case-insensitively.
        if (visitUrl != null && visitUrl.toLowerCase().contains("readeract")) {
            Analytics.getInstance().onEvent(this, "party_activity", null);
        }

        if (protocolRequester == null) {
            protocolRequester = new com.tormelin.common.data.DataRequester(Looper.getMainLooper());
        }
        NetWriter netWriter = new NetWriter();
        // Sends a 50049 request, adding GameId only when gameParams exists.
        if (gameParams != null) {
            netWriter.append("GameId", gameParams.gameId);
        }
        String url = netWriter.url(50049);
        protocolRequester.pull(ProtocolType.ACT, 50049, url,
                ProtocolData.BaseResponse.class, null, null,
                new PullCallback<ProtocolData.BaseResponse>() {

                    @Override public void onPulled(int ptcId, ProtocolData.BaseResponse response,
                                                   PullContext charger) {
                        if (response != null && response.resultState != 10000) {
                            String msg = "50016 first start error:" + response.resultState;
                        }
                    }

                    @Override public void onError(int ptcId, int errorCode, PullContext charger) {
                        String msg = "50016 first start errorCode:" + errorCode;

                    }
                }, true);



        // Caching is enabled before init() so that the WebView created there uses it.
        com.tormelin.widgets.webview.WebViewCacheHelper.setEnabled(true);
        init();
    }

    @Override
    protected void onDestroy() {

        // The JS bridge is released and the WebView is handed to WebViewRecycler before the base
        // class tears down.
        if (jsInterface != null) {
            jsInterface.release();
        }

        WebViewRecycler.recycle(webView);

        super.onDestroy();
    }

    /**
     * Does the same as the close entry of the popup.
     */
    @Override public void onExitTip() {
        showExitTip();
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Despite its name, this runs the same path as the center entry: it sets shortcutRequested and
     * opens the exit dialog through the close entry.
     */
    @Override
    public void onShareRequest() {
        shortcutRequested = true;
        closeButton.performClick();
    }

    /**
     * Posts to the UI thread because WebView calls must run there; like the refresh entry, it
     * reloads only when a URL is present.
     */
    @Override
    public void reloadPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    webView.reload();
                }
            }
        });
    }

    /**
     * Opens the center page in ShowInfoBrowserActivity only when shortcutRequested is still set at
     * the moment exit is confirmed.
     */
    private void callHomeShow() {
        if (shortcutRequested) {
            Intent intent = new Intent(this, ShowInfoBrowserActivity.class);
            intent.putExtra("code_visit_url", UrlUtils.buildUrl(AppConstants.CENTER_URL));
            startActivity(intent);
        }
    }

    /**
     * Same as the shortcut entry of the popup, using the parameters read in onCreate.
     */
    @Override public void addShortcut() {
        createShortcut(this, gameParams.gameName, gameParams.gameId, gameParams.gameIcon, gameParams.gameCover, gameParams.gameNd, gameParams.codeVisitUrl, gameParams.visible, gameParams.gameType);
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Stores the share data statically on ShareDownUpActivity and then starts the share. Success
     * reports 1 to the page; an error reports 0 and shows the exception message; cancelling tells
     * the page nothing.
     */
    @Override
    public void shareGame(String shareContent, String subject, String sharePic, String share_url, String visibleBtn) {
        ShareCallback shareCallback = new ShareCallback() {

            @Override
            public void onShareSuccess(int mActivityResultCode) {
                callShareJs(true);
            }

            @Override public void onShareCancel(int mActivityResultCode) {

            }

            @Override
            public void onShareError(int mActivityResultCode, Throwable ex) {
                callShareJs(false);
                ToastUtil.show(ex.getMessage());
            }
        };
        ShareDownUpActivity.setShareData(subject, sharePic, shareContent, share_url);
        ShareDownUpActivity.share(XBrowserActivity.this, visibleBtn, shareCallback);
    }

    // 下载封面，收藏到书架
    public void loadCoverAndSave(final Activity activity, final String gameName,
                                 final String gameCover, final String gameNd, final String gameID) {
        // Pulls the cover image synchronously on a pool thread and then saves it in onPostExecute
        // on the main thread. THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
        // instead of waiting in the serial default queue.
        new AsyncTask<Void, Bitmap, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return ImageManager.getInstance().pullDrawabeSync(activity,
                        gameCover, 50, 50);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                saveToBookshelf(gameName, gameCover, bitmap, gameNd, gameID);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void saveToBookshelf(String gameName, String gameCover, Bitmap bmBook, String gameNd, String gameID) {
        // Nothing is saved unless the user is logged in or a session object exists.
        if (!isSessionValid()) {
            return;
        }

        // Uses the backup path when the current storage path equals it and the default path
        // otherwise; when the storage path is empty, filenamePath keeps that value.
        String filenamePath = StorageUtils.getStoragePath();
        if (!TextUtils.isEmpty(filenamePath))
            if (filenamePath.equals(StorageUtils.getBackupStoragePath())) {
                filenamePath = StorageUtils.getBackupStoragePath();
            } else {
                filenamePath = StorageUtils.getDefaultStoragePath();
            }

        // The item is keyed by a path named after the game, "<gameName>.ndl", in the chosen
        // directory.
        File fname = new File(filenamePath, gameName + ".ndl");

        BookshelfHelper.BookshelfItem item = new BookshelfHelper.BookshelfItem(fname.getAbsolutePath());
        item.addTime = System.currentTimeMillis();
        item.flag = BookshelfHelper.BookshelfType.NONE.flag;
        item.bookId = gameID;
        item.siteTag = AppConstants.SITE_TAG;
        item.fileName = BookFileUtils.getFileName(item.filePath);
        item.description = "";
        item.bookName = gameName;
        item.coverUrl = gameCover;
        item.ndUrl = gameNd;
        // The item is marked with SOURCE_TYPE and all reading progress starts at zero, since a
        // game has no reading position.
        item.sourceType = SOURCE_TYPE;
        item.displayName = gameName;
        item.readTime = 0;
        item.readIndex = 0;
        item.readOffset = 0;
        item.readPercent = 0;

        // save bitmap
        BookshelfManager.getInstance().saveCover(item, bmBook);

        // save info
        BookshelfHelper.saveItem(item, true);

        // The cover is saved before the item, and the shelf is refreshed last so that it sees
        // both.
        BookShelfRefresher.refresh();
    }

    /**
     * Returns true for a logged-in user or for any existing session object, and false only when
     * both are absent.
     */
    private boolean isSessionValid() {
        String selfTag = "/" + AppConstants.SITE_TAG;
        boolean loggedIn = SessionManager.isLoggedIn();
        if (loggedIn) {
            return true;
        }
        Object session = SessionManager.getSession();
        if (session != null) {
            return true;
        }
        return false;
    }

    /**
     * Copies the arguments into finals for the Runnable and then, on the UI thread, builds a
     * launcher intent for OpenFileActivity. The intent carries every game extra plus isHide, so
     * opening the shortcut restores the same game; visible is not put in the intent, and a
     * confirmation toast follows the request.
     */
    public void createShortcut(Activity activity, final String cmd, String gameId, String iconUrl, String homePicUrl, String nd, String codeVisitUrl, boolean visible, final int gameType) {
        final String cmd1 = cmd;
        final String codeVisitUrl1 = codeVisitUrl;
        final String gameIcon = iconUrl;
        final String gameID = gameId;
        final String gameNd = nd;
        final String gameCover = homePicUrl;
        final Activity activity1 = activity;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = b.a.a.a.a.a.c(new ComponentName(XBrowserActivity.this.getPackageName(), OpenFileActivity.class.getName()));
                intent.putExtra(GAME_NAME_KEY, cmd1);
                intent.putExtra("code_visit_url", codeVisitUrl1);
                intent.putExtra(GAME_TYPE_KEY, gameType);
                intent.putExtra(GAME_ICON_KEY, gameIcon);
                intent.putExtra(GAME_COVER_KEY, gameCover);
                intent.putExtra(GAME_ID_KEY, gameID);
                intent.putExtra(GAME_ND_KEY, gameNd);
                intent.putExtra(IS_HIDE_KEY, isHide);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ShortcutHelper.createShortcut(activity1, cmd1, intent, null);
                ToastUtil.showRes(R.string.create_short_cut);
            }
        });
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Holds the values read from the launching intent, which are reused for the shortcut, the
     * bookshelf entry and the 50049 request.
     */
    class GameParams {
        public String gameName;
        public String gameId;
        public String gameNd;
        public String gameIcon;
        public String gameCover;
        public String codeVisitUrl;
        public boolean visible;
        public int gameType;
    }
}
