/*
 * Configures a web view for the app's pages: each constructor first passes the context through
 * createCompatContext, then lets the parent build the view, then runs initWebSettings. The
 * settings turn off built-in zoom, allow mixed content from Lollipop on, and switch the parent's
 * custom cache on or off from two stored preferences. Names registered through
 * addJavascriptInterface are kept in a list, so that removeJavascriptInterface and destroy keep
 * that list and the registered bridges in step; destroy removes every recorded bridge before
 * tearing the view down.
 */
package com.tormelin.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import prefs.AppPrefs;
import com.tormelin.component.webviewcache.CDWebView;
import com.tormelin.component.webviewcache.CDWebViewJsBridgeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** webview 基础类
 */
public class BaseWebView extends CDWebView {
    public final static String ENABLE_WEB_CACHE_KEY = "KEY_ENABLE_WEB_CACHE";//是否开启webview cache key
    public final static String WEB_CACHE_SIZE_KEY = "KEY_WEB_CACHE_SIZE";//webview 缓存大小 key
    /**
     * Names of the JavaScript interfaces added to this view, in the order they were added, repeats
     * included. Field initializers run only after the parent constructor returns, so this is still
     * null during that constructor, which is why every use checks for null.
     */
    List<String> javascriptInterfaceNames = new ArrayList<String>();

    public BaseWebView(Context context) {
        // The context is adapted inside the super call itself, which is why createCompatContext is
        // static: no instance method may run before the parent constructor.
        super(createCompatContext(context));
        initWebSettings();
    }

    /**
     * On API levels from LOLLIPOP up to but not including M, or on any build whose release string
     * is 5.1.1, returns a context built from a new, default-valued Configuration instead of the
     * given one. On every other version the given context is returned unchanged. If building the
     * new context throws, the exception is printed and the original context is used, so
     * construction never fails here.
     */
    public static Context createCompatContext(Context c) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return c.createConfigurationContext(new Configuration());
            } else if (Build.VERSION.RELEASE
                    .equalsIgnoreCase("5.1.1")) {
                return c.createConfigurationContext(new Configuration());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    private void initWebSettings() {
        //使用api初始化webview
        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(false);
        // Mixed-content mode exists only from Lollipop, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // When absent, the flag defaults to false and the size to 0; the size is read only when
        // the cache is on.
        boolean isEnableCache = AppPrefs.getPreferences().getBoolean(ENABLE_WEB_CACHE_KEY, false);
        setEnableCustomCache(isEnableCache);
        if (isEnableCache) {
            long size = AppPrefs.getPreferences().getLong(WEB_CACHE_SIZE_KEY, 0);
            setCacheSize(size);

            //JsBridge 回调均为空实现
            CDWebViewJsBridgeListener listener = new CDWebViewJsBridgeListener() {
                @Override
                public void pay(JSONObject data, String sequence, final String action, String url) {

                }

                @Override
                public void paySubs(JSONObject data, String sequence, final String action, String url, String month, String appId, String mobile, String redirectUrl, int payMonth) {

                }

                @Override
                public void openWebView(final JSONObject data, String url) {

                }

                @Override
                public void ndAction(JSONObject data, String url) {

                }

                @Override
                public void disableNativePullToRefresh() {

                }

                @Override
                public void enableNativePullToRefresh() {

                }

                @Override
                public void readBook(JSONObject data, String iconUrl, int loadCollect, int GroupID) {
                }

                @Override
                public HashMap<String, Object> unhandledJsBridgeRequest(String host,
                                                                        JSONObject data) {
                    // Returns null for every host and data.
                    return null;
                }

                @Override
                public void showBookList(JSONObject data, String bookListId, String title, String iconUrl, String cpid, boolean isForRecommend) {

                }

                @Override
                public void showBookDetail(JSONObject data, String sequence) {

                }

                @Override
                public void showBookstore() {

                }

                @Override
                public void showBookshelf() {
                }

                @Override
                public void showRechargeSignCard() {

                }

                @Override
                public void showRechargeCoin() {

                }

                @Override
                public void showRechargeVipsCard() {

                }

                @Override
                public void showPointsCenter() {

                }

                @Override
                public void showVipPayView(JSONObject data, int vipSource) {

                }

                @Override
                public void showVipMembership() {

                }

                @Override
                public void showVipTask() {

                }
            };
            // The listener is set only in the cache-on branch, so with the cache off this class
            // sets no bridge listener at all.
            setCdJsBridgeListener(listener);
        }
    }

    /**
     * Records the name before registering the bridge so destroy can remove it later. A name added
     * while the list is still null is registered but not recorded.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (javascriptInterfaceNames != null) {
            javascriptInterfaceNames.add(name);
        }
        super.addJavascriptInterface(object, name);
    }

    @Override
    public void destroy() {
        // Loading is stopped and both clients are cleared first, so no page or chrome callbacks
        // reach the host once teardown has started.
        stopLoading();
        setWebViewClient(null);
        setWebChromeClient(null);

        if (javascriptInterfaceNames != null) {
            for (String name : javascriptInterfaceNames) {
                // Calls the parent's remove directly, bypassing the override below, because that
                // override would take the name out of the list being iterated and throw
                // ConcurrentModificationException.
                super.removeJavascriptInterface(name);
            }
            javascriptInterfaceNames.clear();
        }
        removeAllViews();
        // The parent's destroy comes last, after the bridges and child views are gone, because the
        // view must not be used once it is destroyed.
        super.destroy();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (javascriptInterfaceNames != null) {
            // List.remove drops only the first matching entry, so a name added twice keeps one
            // record until destroy.
            javascriptInterfaceNames.remove(name);
        }
        super.removeJavascriptInterface(name);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        initWebSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        initWebSettings();
    }
}
