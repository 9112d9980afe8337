package com.tormelin.zone.ndaction;

/**
 * Small helpers for "ndaction:name(params)" urls.
 */
public final class NdActionUtils {

    private NdActionUtils() {
    }

    /** The action name of the url, or null when the url is not an ndaction. */
    public static String getActionName(String url) {
        if (url == null || !NdActionHandler.isNdAction(url)) {
            return null;
        }
        NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parse(url);
        return request == null ? null : request.getAction();
    }
}
