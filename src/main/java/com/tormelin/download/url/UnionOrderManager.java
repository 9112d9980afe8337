package com.tormelin.download.url;

import android.content.Context;

import com.tormelin.UrlConfig;

/**
 * The carrier-billing order: the page that takes it (the UrlConfig setting, which a test build
 * points at its server) and the order state its page last left in the cookies.
 */
public final class UnionOrderManager {
    /** The order_state cookie of a paid order. */
    public static final String STATE_SUCCESS = "1";

    private static final UnionOrderManager INSTANCE = new UnionOrderManager();
    private volatile String orderState = "";

    private UnionOrderManager() {
    }

    public static UnionOrderManager getInstance() {
        return INSTANCE;
    }

    public String getOrderUrl(Context context) {
        return UrlConfig.getUnionOrderCookieUrl();
    }

    public static boolean isOrderSuccess(String state) {
        return STATE_SUCCESS.equals(state);
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String state) {
        orderState = state == null ? "" : state;
    }
}
