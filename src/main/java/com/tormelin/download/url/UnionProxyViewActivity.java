/*
 * Shows an order page in a ProgressWebView and reports the order result to the activity that
 * launched it. launch gets the order URL from UnionOrderManager and starts this screen for a
 * result. onCreate sets up cookies, the navigation buttons and web settings, then loads that URL.
 * The left button or Back with no history, and the close button, all go through closePage.
 * closePage reads the current page's cookies, sets RESULT_OK when the order state counts as
 * successful, stores the state, then destroys the WebView and finishes.
 */
package com.tormelin.download.url;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.UrlConfig;
import com.tormelin.analytics.AnalyticsErrorReporter;
import com.tormelin.changdulib.util.LogUtils;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.component.webviewcache.CDWebView;
import com.tormelin.skin.SkinManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;

public class UnionProxyViewActivity extends BaseActivity {

    ProgressWebView webView;
    NavigationBar navigationBar;
    String initialUrl = "";
    private View placeholderView;

    /**
     * Starts as the initial URL and is updated each time a page finishes, so the cookie lookup in
     * closePage follows the last loaded page.
     */
    public String currentUrl;

    /**
     * Passed to startActivityForResult in launch, so the result of this screen arrives under this
     * code.
     */
    public static final int REQUEST_CODE = 313179085;

    private void initViews() {
        webView = findViewById(R.id.webview);
        navigationBar = findViewById(R.id.navigationBar);
    }

    private void closePage() {
        // The result must be set before finish or it is not delivered, so the state is synced
        // first.
        syncOrderState(currentUrl);
        if (webView != null) {
            webView.destroy();
        }
        finish();
    }

    private void syncOrderState(String currentUrl) {
        // If the current page has no cookies, the fixed order cookie URL is tried. If neither has
        // cookies, the method returns with no result set.
        String cookies = CookieManager.getInstance().getCookie(currentUrl);
        if (TextUtils.isEmpty(cookies)) {
            cookies = CookieManager.getInstance().getCookie(UrlConfig.getUnionOrderCookieUrl());
            if (TextUtils.isEmpty(cookies)) return;
        }
        String mdn = getPhoneFormCookieStr(cookies);
        String orderState = getStateCookieStr(cookies);
        // Without a phone number, the state is ignored completely: no result is set and nothing is
        // stored.
        if (StringUtil.isEmpty(mdn)) return;
        // Only a successful state sets RESULT_OK, but any state is still passed to the manager.
        if (UnionOrderManager.isOrderSuccess(orderState)) {
            setResult(RESULT_OK);
        }
        UnionOrderManager.getInstance().setOrderState(orderState);
    }

    public static final void launch(Activity activity) {
        String order_url = UnionOrderManager.getInstance().getOrderUrl(activity);

        Intent intent = new Intent(activity, UnionProxyViewActivity.class);
        intent.putExtra("url", order_url);

        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Finds the first "phonenum=" and takes the text up to the next ";". For example, "a=1;
     * phonenum=138; b=2" gives "138".
     */
    public String getPhoneFormCookieStr(String cookieStr) {
        if (TextUtils.isEmpty(cookieStr))
            return "";
        String phone = "";
        String PHONE_TAG = "phonenum=";
        int phone_index = cookieStr.indexOf(PHONE_TAG);
        if (phone_index >= 0) {
            phone = cookieStr.substring(phone_index);
            try {
                phone = phone.substring(PHONE_TAG.length(), phone.indexOf(";"));
            } catch (Exception e) {
            }
        }
        return phone;
    }

    /**
     * Same scan for "order_state=", except a value with no trailing ";" runs to the end. For
     * example, "phonenum=138; order_state=2" gives "2".
     */
    public String getStateCookieStr(String cookieStr) {
        if (TextUtils.isEmpty(cookieStr))
            return "";
        String phone = "";
        String PHONE_TAG = "order_state=";
        int phone_index = cookieStr.indexOf(PHONE_TAG);
        if (phone_index >= 0) {
            phone = cookieStr.substring(phone_index);
            int end = phone.indexOf(";");
            if (end == -1) {
                end = phone.length();
            }
            phone = phone.substring(PHONE_TAG.length(), end);
        }
        return phone;
    }

    /**
     * Same tag scan as the phone lookup, for "channelId=".
     */
    public String getchannelIdCookieStr(String cookieStr) {
        if (TextUtils.isEmpty(cookieStr))
            return "";
        String id = "";
        String PHONE_TAG = "channelId=";
        int phone_index = cookieStr.indexOf(PHONE_TAG);
        if (phone_index >= 0) {
            id = cookieStr.substring(phone_index);
            try {
                id = id.substring(PHONE_TAG.length(), id.indexOf(";"));
            } catch (Exception e) {
            }
        }
        return id;
    }

    /**
     * Same tag scan as the phone lookup, for "password=".
     */
    public String getPasswordCookieStr(String cookieStr) {
        if (TextUtils.isEmpty(cookieStr))
            return "";
        String pwd = "";
        String PHONE_TAG = "password=";
        int pwd_index = cookieStr.indexOf(PHONE_TAG);
        if (pwd_index >= 0) {
            pwd = cookieStr.substring(pwd_index);
            try {
                pwd = pwd.substring(PHONE_TAG.length(), pwd.indexOf(";"));
            } catch (Exception e) {
            }
        }
        return pwd;
    }

    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_proxy_view_activity);
        // Views must be bound first, because the cookie setup below passes webView.
        initViews();

        CookieManager cookieManager = CookieManager.getInstance();
        // On API 23 and above, third-party cookies are enabled for this WebView through
        // reflection; a failure is only logged and the page still loads. Below 23, only the global
        // accept flag is set.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                //noinspection JavaReflectionMemberAccess
                Method acceptThirdPartyCookies = CookieManager.class.getMethod("setAcceptThirdPartyCookies", WebView.class, boolean.class);
                acceptThirdPartyCookies.invoke(cookieManager, webView, true);
            } catch (Throwable e) {
                LogUtils.error(e);
            }
        } else {
            cookieManager.setAcceptCookie(true);
        }

        navigationBar.setUpLeftListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Steps back through page history while there is any, and only closes the screen
                // when none is left.
                CDWebView current = webView;
                if (current != null && current.canGoBack()) {
                    webView.goBack();
                } else {
                    closePage();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The close button always closes, whatever the history.
        navigationBar.setUpRightView(0, R.string.close, R.drawable.btn_topbar_edge_selector, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View arg0) {
                closePage();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });

        navigationBar.setUpRightViewBg(SkinManager.getInstance().getDrawable("btn_topbar_edge_selector"));

        initialUrl = getIntent().getStringExtra("url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https downloads are handed to an outside viewer; other schemes are
                // ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });
        webView.getSettings().setAllowFileAccess(true);
        //设置是否使用内置的缩放机制
        webView.getSettings().setBuiltInZoomControls(true);
        try {
            //设置是否支持缩放的控件
            webView.getSettings().setDisplayZoomControls(false);
        } catch (Throwable ex) {
            LogUtils.error(ex);
        }
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Records the finished page for closePage's cookie lookup.
                currentUrl = url;
                super.onPageFinished(view, url);
                navigationBar.setTitle(view.getTitle());

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The title at page start may still be the previous page's title until
                // onPageFinished updates it.
                navigationBar.setTitle(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors are only reported; the page content is left as the WebView shows it.
                AnalyticsErrorReporter.reportWebError(failingUrl, errorCode, description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView, and returning true tells it the app has
                // handled the navigation.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(initialUrl);
        currentUrl = initialUrl;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the left button: it goes back through history first, then closes through
        // closePage.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
