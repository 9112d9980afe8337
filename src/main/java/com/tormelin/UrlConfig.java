package com.tormelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tormelin.common.CommonContext;

/**
 * Server addresses and the ids sent with analytics and payment. Every URL hangs off one base
 * address, https://api.app.example by default; a base stored under KEY_BASE_URL in the
 * "url_config" preferences (for example a local stand-in server) replaces it when init runs.
 */
public class UrlConfig {

    public static final String DEFAULT_BASE_URL = "https://api.app.example";

    public static final String PREFS = "url_config";
    public static final String KEY_BASE_URL = "api_base_url";

    /** Page whose cookies carry the carrier-billing order state (UnionProxyViewActivity). */
    public static final String DEFAULT_UNION_ORDER_COOKIE_URL = "http://203.0.113.1:16001/subok";
    public static final String KEY_UNION_ORDER_COOKIE_URL = "union_order_cookie_url";

    public static String baseUrl = DEFAULT_BASE_URL;

    /** Payment gateway; ApplicationInit appends the signed query when it configures the pay module. */
    public static String paymentUrl = DEFAULT_BASE_URL + "/pay/gateway";

    public static int appId = 1;

    public static int productId = 1;

    public static String channel = "official";

    /** Reads the stored base address and the ids from resources, then rebuilds the URLs. */
    public static void init() {
        Context context = CommonContext.getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_BASE_URL, null);
            setBaseUrl(TextUtils.isEmpty(stored) ? DEFAULT_BASE_URL : stored);
            appId = context.getResources().getInteger(R.integer.PAY_APP_ID);
            productId = context.getResources().getInteger(R.integer.PAY_MERCHANDISEID);
        } else {
            setBaseUrl(DEFAULT_BASE_URL);
        }
    }

    /** Points every URL at the given base (no trailing slash needed). */
    public static void setBaseUrl(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        baseUrl = url;
        paymentUrl = url + "/pay/gateway";
        Config.USER_CENTER_URL = url + "/user/center.html";
        Config.MENU_ACTION_URL = "ndaction:readbyte(" + url + "/menu/action.html)";
    }

    public static String getUserAgreementUrl() {
        return baseUrl + "/agreement/user.html";
    }

    public static String getPrivacyPolicyUrl() {
        return baseUrl + "/agreement/privacy.html";
    }

    /**
     * Base of a host other than the API one: the base stored under KEY_BASE_URL when there is
     * one, so every request goes to the same (e.g. stand-in) server; else the given default.
     */
    public static String hostOr(String defaultHost) {
        String stored = getString(KEY_BASE_URL);
        if (TextUtils.isEmpty(stored)) {
            return defaultHost;
        }
        while (stored.endsWith("/")) {
            stored = stored.substring(0, stored.length() - 1);
        }
        return stored;
    }

    /** The page whose cookies hold the order state, from KEY_UNION_ORDER_COOKIE_URL or the default. */
    public static String getUnionOrderCookieUrl() {
        String stored = getString(KEY_UNION_ORDER_COOKIE_URL);
        return TextUtils.isEmpty(stored) ? DEFAULT_UNION_ORDER_COOKIE_URL : stored;
    }

    private static String getString(String key) {
        Context context = CommonContext.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
