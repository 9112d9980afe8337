/*
 * Opens the search screen from the handler's activity and does not read the request's parameters.
 * The request-only entry point goes through execute with no WebView, so both paths give the same
 * result.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.tormelin.zone.search.SearchActivity;

/**
 * ndaction:tosearch() opens the search screen (the launcher's Search shortcut).
 */
public class ToSearchNdAction extends NdActionHandler {

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            // A missing activity means no screen can be opened, so the caller gets
            // RESULT_UNHANDLED.
            return RESULT_UNHANDLED;
        }
        activity.startActivity(new Intent(activity, SearchActivity.class));
        return RESULT_SUCCESS;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return TO_SEARCH;
    }
}
