package com.tormelin.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * System bar helpers: navigation bar size, immersive full screen and translucent status bar.
 */
public class SmartBarUtils {

    private static boolean translucentApplied;

    /** Height of the navigation bar in pixels, 0 when the device shows none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !res.getBoolean(showId)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Padding a full-screen panel needs to stay clear of the status bar. */
    public static int getNavigationBarPaddingTop(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Hides the navigation bar; it comes back with a swipe and hides again by itself. */
    public static void hideBottomUIMenu(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        translucentApplied = on;
    }

    /** True once setTranslucentStatus turned the translucent status bar on. */
    public static boolean isTranslucentApply() {
        return translucentApplied;
    }
}
