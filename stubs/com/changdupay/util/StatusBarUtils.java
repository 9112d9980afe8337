// Stand-in for the vendor pay module's (com.changdupay) StatusBarUtils, which can't be had: fits a
// placeholder view to the status bar.
package com.changdupay.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Status-bar helper of the pay screens. */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Gives the placeholder view the status bar's height; with no view nothing changes.
     */
    public static void setup(Activity activity, View statusBarView) {
        if (activity == null || statusBarView == null) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            statusBarView.setLayoutParams(lp);
        }
    }
}
