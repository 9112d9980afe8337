package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the actions that open something to read. Both entry points, with or without a WebView,
 * come to onExecute; the result is always RESULT_SUCCESS since the work goes on asynchronously.
 */
public abstract class ReadMetaNdAction extends NdActionHandler {

    /** Runs the action; the callback, which may be null, gets progress messages. */
    protected abstract void onExecute(ActionRequest request, ActionCallback callback);

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        onExecute(request, callback);
        return RESULT_SUCCESS;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        onExecute(request, callback);
        return RESULT_SUCCESS;
    }

    /** Whether the activity is set and neither finishing nor destroyed. */
    public boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
