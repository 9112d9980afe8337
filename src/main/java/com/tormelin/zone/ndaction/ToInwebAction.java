package com.tormelin.zone.ndaction;

import android.webkit.URLUtil;

/**
 * Turns plain web addresses into "ndaction:toinweb(url)" actions so that they open in the app's
 * own browser.
 */
public final class ToInwebAction {

    private ToInwebAction() {
    }

    /** Web urls come back wrapped in a toinweb action; anything else is returned unchanged. */
    public static String toWebUrl(String action) {
        if (action == null) {
            return null;
        }
        String trimmed = action.trim();
        if (URLUtil.isNetworkUrl(trimmed)) {
            return NdActionHandler.ActionUrlBuilder.formatActionUrl(NdActionHandler.TO_IN_WEB, trimmed);
        }
        return action;
    }
}
