package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.common.ActivityNavigator;
import com.tormelin.common.TabSwitchFlags;

/**
 * ndaction:towelfarecenter() brings the home screen to the front on its welfare tab (the
 * launcher's Check in shortcut): the home screen switches when it resumes.
 */
public class ToWelfareCenterNdAction extends NdActionHandler {

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return RESULT_UNHANDLED;
        }
        TabSwitchFlags.setSwitchToWelfare(true);
        ActivityNavigator.toMain(activity);
        return RESULT_SUCCESS;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return TO_WELFARE_CENTER;
    }
}
