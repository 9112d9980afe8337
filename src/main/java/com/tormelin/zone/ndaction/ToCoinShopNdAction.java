package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.slide.MoneyActivityGroup;

/**
 * ndaction:tocoinshop() opens the coin shop: the recharge tabs (MoneyActivityGroup) on the coin
 * tab, or the plain shop for the user's shop type.
 */
public class ToCoinShopNdAction extends NdActionHandler {

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return RESULT_UNHANDLED;
        }
        MoneyActivityGroup.start(activity, null);
        return RESULT_SUCCESS;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return TO_COIN_SHOP;
    }
}
