package com.tormelin.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.tormelin.storage.StorageManager;
import com.tormelin.zone.ShowInfoBrowserActivity;

import java.io.File;

import display.DensityUtil;

/**
 * Click throttling, the screen that opens a tapped link, and small view helpers of the sign-in
 * and welfare screens.
 */
public final class ClickUtil {

    private ClickUtil() {
    }

    /**
     * False when the same key (usually a view's hashCode or id) was clicked less than
     * intervalMillis ago; true otherwise, and the click is remembered.
     */
    public static boolean isValidClick(int key, long intervalMillis) {
        return DensityUtil.canClick(key, intervalMillis);
    }

    /** Same as {@link #isValidClick(int, long)}. */
    public static boolean canClick(int key, long intervalMillis) {
        return isValidClick(key, intervalMillis);
    }

    /** Same as {@link #isValidClick(int, long)}. */
    public static boolean isClickAllowed(int key, long intervalMillis) {
        return isValidClick(key, intervalMillis);
    }

    /** The key of the web game that the server gave (40067, kept in the "hgameinfo" settings), or "". */
    public static String getGameKey(String gameId) {
        return com.tormelin.ApplicationInit.appContext.getSharedPreferences("hgameinfo", 0).getString(String.valueOf(gameId), "");
    }

    /** dp in pixels on the context's screen (see ActivityUtil.dipToPx). */
    public static int dipToPx(android.content.Context context, float dp) {
        return util.ActivityUtil.dipToPx(context, dp);
    }

    /** The session id the app sends with its requests and pages ("sid"); empty before login. */
    public static String getSessionId() {
        return com.tormelin.netprotocol.netreader.NetWriter.getSessionID();
    }

    /** Stops what the page is loading before the browser goes back or closes. */
    public static void resetWebViewState(android.webkit.WebView webView) {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * The activity that opens url when it is passed as the "code_visit_url" extra: the in-app
     * browser, which runs ndaction urls through their action handlers and loads web pages.
     */
    public static Class<?> getClassForUrl(String url) {
        return ShowInfoBrowserActivity.class;
    }

    public static int dp2px(float dp) {
        return display.DensityUtil.dp2px(dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dipToPixel(float dp) {
        return dp2px(dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static void hideSoftInput(android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Opens the main screen (on top of the others when clearTop) from a screen that a push opened. */
    public static void backToMain(android.app.Activity activity, boolean clearTop) {
        android.content.Intent intent = new android.content.Intent(activity, com.tormelin.home.Changdu.class);
        if (clearTop) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
    }

    /** Hands the APK file to the system's package installer (through the app's FileProvider). */
    public static void installApk(Context context, String path) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        } catch (IllegalArgumentException e) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installer on this device
        }
    }

    /** Icon of the app or game with this package name, on the server. */
    public static String imageUrlOf(String packageName) {
        return com.tormelin.UrlConfig.baseUrl + "/icon/" + packageName + ".png";
    }

    /** True when the package is installed on this device. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the installed game with this package name. */
    public static void launchGame(String packageName) {
        Context context = com.tormelin.ApplicationInit.appContext;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static final String KEY_SIGN_CHECKBOX = "sign_checkbox_selected";

    /** A lasting swing of the view (the lottery marker of a day that can draw). */
    public static Animator createLotteryAnimator(View view) {
        ObjectAnimator swing = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -12f, 12f, 0f);
        swing.setDuration(800);
        swing.setRepeatCount(ValueAnimator.INFINITE);
        return swing;
    }

    /** The sign-in screen's check box (reminders of the daily sign-in), kept across starts. */
    public static boolean isSignCheckboxSelected() {
        return StorageManager.getDefault().getBoolean(KEY_SIGN_CHECKBOX, true);
    }

    public static void setSignCheckboxSelected(boolean selected) {
        StorageManager.getDefault().putBoolean(KEY_SIGN_CHECKBOX, selected);
    }

    public static int dipToPx(float dp) {
        return DensityUtil.dipToPx(dp);
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize() {
        return DensityUtil.getScreenSize();
    }
}
