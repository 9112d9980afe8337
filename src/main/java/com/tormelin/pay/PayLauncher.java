package com.tormelin.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/** Opens the pay screen (ThirdPayActivity) for one item of a pay page with a pay type. */
public final class PayLauncher {

    private PayLauncher() {
    }

    /** The pay screen's result comes back to the activity as request 99. */
    public static void pay(Activity activity, int payType, String itemId, String title, float price,
                           String bookId, String paySource) {
        JSONObject payJson = new JSONObject();
        payJson.put("PayChanelId", payType);
        String money = String.valueOf(Math.round(price));
        ThirdPayActivity.Launcher.launch(activity, title, money, itemId, 0L, itemId, 0, "",
                paySource == null ? (bookId == null ? "" : bookId) : paySource, payJson.toJSONString(), "", "",
                payType, itemId, price, price, ThirdPayActivity.TYPE_NORMAL);
    }
}
