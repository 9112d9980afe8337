package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Runs an ndaction url from an activity, naming the page it was started from.
 */
public final class NdActionLauncher {

    /** Extra of the request holding the page source, when one is given. */
    public static final String EXTRA_PAGE_SOURCE = "page_source";

    private NdActionLauncher() {
    }

    /** Returns the dispatcher's result (see NdActionDispatcher.execute). */
    public static int open(Activity activity, String action, String pageSource, Bundle extras, NdActionCallback callback) {
        if (!TextUtils.isEmpty(pageSource)) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString(EXTRA_PAGE_SOURCE, pageSource);
        }
        return NdActionDispatcher.from(activity).execute(null, action, extras, callback);
    }
}
