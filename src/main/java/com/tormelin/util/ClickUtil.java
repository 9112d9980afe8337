package com.tormelin.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.tormelin.storage.StorageManager;
import com.tormelin.zone.ShowInfoBrowserActivity;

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

    /**
     * The activity that opens url when it is passed as the "code_visit_url" extra: the in-app
     * browser, which runs ndaction urls through their action handlers and loads web pages.
     */
    public static Class<?> getClassForUrl(String url) {
        return ShowInfoBrowserActivity.class;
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

    public static int dpToPx(int dp) {
        return DensityUtil.dpToPx(dp);
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize() {
        return DensityUtil.getScreenSize();
    }
}
