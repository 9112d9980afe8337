/*
 * Opens the NAPay recharge screen for a result under request code 645 whatever the request holds,
 * and always returns 0.
 */
package com.tormelin.zone.ndaction;

import android.webkit.WebView;

import com.tormelin.payment.NAPay.NAPayActivity;

public class LocalRechargeNdAction extends NdActionHandler {
    public static final int REQUEST_CODE2 = 645;

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        NAPayActivity.startForResult(getActivity(), REQUEST_CODE2);
        return 0;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return "localrecharge";
    }
}
