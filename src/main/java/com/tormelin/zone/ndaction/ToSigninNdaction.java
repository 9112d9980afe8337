package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.tormelin.sign.SignActivity;

/**
 * ndaction:tosignin() opens the daily sign-in screen for a result (SIGNIN_REQUEST_CODE), so the
 * screen that ran it can refresh when the user comes back.
 */
public class ToSigninNdaction extends NdActionHandler {
    public static final int SIGNIN_REQUEST_CODE = 0x2501;

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return RESULT_UNHANDLED;
        }
        activity.startActivityForResult(new Intent(activity, SignActivity.class), SIGNIN_REQUEST_CODE);
        return RESULT_SUCCESS;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return TO_SIGN_IN;
    }
}
