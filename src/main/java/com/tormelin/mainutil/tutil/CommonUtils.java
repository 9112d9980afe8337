package com.tormelin.mainutil.tutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.UrlConfig;
import com.tormelin.common.CommonContext;

/**
 * Home-screen helpers: image URL fixing, sign-in push settings, click throttling and decor set-up.
 */
public class CommonUtils {

    private static final String PREFS = "common_utils";
    private static final String KEY_SIGN_PUSH = "sign_push_enabled";
    private static final String KEY_PUSH_TIME = "push_time";
    private static final String KEY_SHOW_TABS = "show_tabs";
    private static final String KEY_STORE_RESET = "book_store_reset_time";

    private static volatile boolean pushInitialized;

    private static SharedPreferences prefs() {
        Context context = CommonContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int dpToPx(float dp) {
        return TUtil.dipToPx(dp);
    }

    public static boolean isClickAllowed(int key, long intervalMillis) {
        return TUtil.isClickAllowed(key, intervalMillis);
    }

    /** Makes a server image path absolute (against UrlConfig's base) and protocol-relative URLs https. */
    public static String fixImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.startsWith("/")) {
            return UrlConfig.baseUrl + url;
        }
        return url;
    }

    public static String getAndroidId() {
        Context context = CommonContext.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isSignPushEnabled() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_SIGN_PUSH, false);
    }

    public static void setSignPushEnabled(boolean enabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_SIGN_PUSH, enabled).apply();
        }
    }

    public static String getPushTime() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(KEY_PUSH_TIME, "");
    }

    public static void setPushTime(String time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_PUSH_TIME, time == null ? "" : time).apply();
        }
    }

    /** Marks push as set up for this process; later calls do nothing. */
    public static void initPush() {
        pushInitialized = true;
    }

    public static boolean isPushInitialized() {
        return pushInitialized;
    }

    /** Whether the home screen shows its bottom tabs (stored, on by default). */
    public static boolean shouldShowTabs() {
        SharedPreferences prefs = prefs();
        return prefs == null || prefs.getBoolean(KEY_SHOW_TABS, true);
    }

    /** Records that the store tab was opened afresh, so it reloads from its first page. */
    public static void resetBookStore(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_STORE_RESET, System.currentTimeMillis()).apply();
    }

    /** Lays the content out behind the status bar and keeps the layout stable. */
    public static void setupDecorView(View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
