package com.tormelin.zone.ndaction;

import com.alibaba.fastjson.JSONObject;

/**
 * Pay request action. Before a pay flow starts, the screen that starts it leaves here where the
 * pay comes from, so the pay request and its tracking can report it.
 */
public class RequestPayNdAction {
    /** Kind of flow that started the pay ("retain", "halfLimitFreeCard", ...). */
    public static String payFrom;
    /** Pay source sent with the pay request. */
    public static String paySource;
    /** Page source of the flow, for tracking. */
    public static String prePageSource;
    /** Sensors properties of the element that started the pay. */
    public static JSONObject sensorsData;
    /** Position id of the page that starts the next pay, for its tracking. */
    public static String sensorsPageId;
    /** Extra tracking properties of the next pay. */
    public static JSONObject sensorsExtra;
    /** Scene of the next pay: "returnRecommend" from the returning reader's recharge pop-up, "" from a plain one. */
    public static String payScene;

    /** The price a pay link carries (its price parameter); "" without a link or a price. */
    public static String getPrice(NdActionHandler.ActionRequest request) {
        String price = request == null ? null : request.getParam("price");
        return price == null ? "" : price;
    }
}
