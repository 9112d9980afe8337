package com.tormelin.frameutil;

import android.view.View;

/**
 * Runs an nd action from a view, in the activity the view belongs to.
 */
public final class ActionUtil {

    private ActionUtil() {
    }

    public static boolean executeNdAction(View view, String url) {
        return NdActionRouter.dispatchFromView(view, url);
    }
}
