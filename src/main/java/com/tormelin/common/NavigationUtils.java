package com.tormelin.common;

import android.app.Activity;
import android.content.Intent;

import com.tormelin.R;
import com.tormelin.home.Changdu;

/**
 * Leaves a screen for one of the home screen's tabs.
 */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    /**
     * Brings the home screen to the front on its store tab; requestCode is that of
     * startActivityForResult (-1: no result wanted).
     */
    public static void toStore(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, Changdu.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Changdu.INTENT_URL, Changdu.BOOK_SHOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Brings the home screen to the front on its shelf tab. */
    public static void toShelf(Activity activity) {
        if (activity == null) {
            return;
        }
        Changdu home = Changdu.sInstance;
        if (home != null && !home.isFinishing()) {
            home.selectTabById(R.id.changdu_tab_book_shelf);
        }
        ActivityNavigator.toMain(activity);
    }
}
