package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Runs "ndaction:name(params)" urls for one activity: parses the url, creates the handler that
 * the nd_action table names for the action and dispatches the request to it.
 */
public final class NdActionDispatcher {

    private final Activity activity;

    private NdActionDispatcher(Activity activity) {
        this.activity = activity;
    }

    public static NdActionDispatcher from(Activity activity) {
        return new NdActionDispatcher(activity);
    }

    /**
     * Returns the handler's result, RESULT_NULL_ACTION for a url that does not parse and
     * RESULT_UNHANDLED when no handler exists for the action. The listener, when given, is told
     * the result.
     */
    public int execute(WebView webView, String url, Bundle extras, NdActionCallback listener) {
        int result;
        NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parse(url);
        if (request == null || request.getAction() == null) {
            result = NdActionHandler.RESULT_NULL_ACTION;
        } else {
            if (extras != null) {
                request.setExtras(extras);
            }
            NdActionHandler handler = null;
            try {
                if (NdActionHandler.loadActionClass(request.getAction()) != null) {
                    handler = NdActionHandler.createHandler(activity, request.getAction());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            result = handler != null ? handler.dispatch(webView, request, null)
                    : NdActionHandler.RESULT_UNHANDLED;
        }
        if (listener != null) {
            listener.onActionResult(url, result);
        }
        return result;
    }
}
