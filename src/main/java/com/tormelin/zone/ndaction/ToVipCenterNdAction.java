package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.mvp.vipMember2.VipMember2Activity;

/** ndaction:tovipcenter() opens the member card screen (VipMember2Activity). */
public class ToVipCenterNdAction extends NdActionHandler {
    /** The request code the member card screen answers its opener under. */
    public static final int REQUEST_VIP_CENTER = 1027;

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return RESULT_UNHANDLED;
        }
        VipMember2Activity.start(activity, REQUEST_VIP_CENTER);
        return RESULT_SUCCESS;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return TO_VIP_CENTER;
    }
}
