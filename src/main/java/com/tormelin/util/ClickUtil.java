package com.tormelin.util;

import com.tormelin.zone.ShowInfoBrowserActivity;

import display.DensityUtil;

/**
 * Click throttling and the screen that opens a tapped link.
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

    /** dp in pixels on the context's screen (see ActivityUtil.dipToPx). */
    public static int dipToPx(android.content.Context context, float dp) {
        return util.ActivityUtil.dipToPx(context, dp);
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
}
