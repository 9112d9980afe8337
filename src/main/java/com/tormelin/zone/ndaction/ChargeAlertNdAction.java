package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.tormelin.shelfpop.ChargeAlertVipData;
import com.tormelin.shelfpop.ShelfCardDialog;
import com.tormelin.shelfpop.ShelfCoinDialog;
import com.tormelin.shelfpop.ShelfPopVipDialog;

/**
 * ndaction:chargealert(type=...&data=...) shows the offer dialog of its type over the screen that
 * runs it; data is the offer's server data as url-encoded json. The dialog tells the callback
 * (message 0) when it closes.
 */
public class ChargeAlertNdAction extends NdActionHandler {
    /** A coin offer (ShelfCoinDialog, data ChargeAlertCoinData). */
    public static final String TYPE_COIN = "coin";
    /** A card offer (ShelfCardDialog, data ChargeAlertBundleData). */
    public static final String TYPE_CARD = "card";
    /** A VIP offer (ShelfPopVipDialog, data ChargeAlertVipData). */
    public static final String TYPE_VIP = "vip";

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        Activity activity = getActivity();
        if (!(activity instanceof AppCompatActivity) || request == null) {
            return RESULT_UNHANDLED;
        }
        String type = request.getParam("type");
        String data = request.getDecodedParam("data");
        if (data == null) {
            return RESULT_UNHANDLED;
        }
        if (TYPE_COIN.equals(type)) {
            ShelfCoinDialog.show((AppCompatActivity) activity, data, type, callback);
            return RESULT_SUCCESS;
        }
        if (TYPE_CARD.equals(type)) {
            ShelfCardDialog.show((AppCompatActivity) activity, data, type, callback);
            return RESULT_SUCCESS;
        }
        if (TYPE_VIP.equals(type)) {
            try {
                ShelfPopVipDialog.show((AppCompatActivity) activity, JSON.parseObject(data, ChargeAlertVipData.class), callback);
                return RESULT_SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return RESULT_UNHANDLED;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return CHARGE_ALERT;
    }
}
