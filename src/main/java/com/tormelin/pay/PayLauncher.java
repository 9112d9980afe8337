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
        pay(activity, payType, itemId, title, price, bookId, paySource, 0L);
    }

    /** Same, with the coupon chosen on the pay page (0 for none). */
    public static void pay(Activity activity, int payType, String itemId, String title, float price,
                           String bookId, String paySource, long couponId) {
        JSONObject payJson = new JSONObject();
        payJson.put("PayChanelId", payType);
        String money = String.valueOf(Math.round(price));
        ThirdPayActivity.Launcher.launch(activity, title, money, itemId, couponId, itemId, 0, "",
                paySource == null ? (bookId == null ? "" : bookId) : paySource, payJson.toJSONString(), "", "",
                payType, itemId, price, price, ThirdPayActivity.TYPE_NORMAL);
    }

    /** Pays for the SVIP item through the channel (Google Play when none is chosen). */
    public static void startPay(Activity activity, com.tormelin.netprotocol.data.StoreSvipDto item,
                                com.tormelin.netprotocol.data.ThirdPayInfo channel, String paySource,
                                tracking.TrackPages page) {
        if (activity == null || item == null) {
            return;
        }
        int payType = channel == null ? com.changdupay.business.PayHelper.PAY_TYPE_GOOGLE
                : com.tormelin.mainutil.mutil.NumberUtils.parseInt(channel.code, com.changdupay.business.PayHelper.PAY_TYPE_GOOGLE);
        pay(activity, payType, price.PriceItemHelper.resolveItemId(item.itemId, item.allItems), item.title,
                item.getActualPriceYuan(), null, paySource);
    }
}
