package com.tormelin.recharge;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * What a recharge screen shares among its panels: how long a subscription takes to apply, in
 * minutes; for a recharge pop-up also where it shows and the page's tracking properties.
 */
public class RechargeContext {
    /** The pop-up offered to a returning reader. */
    public static final String POSITION_RETURN_RECOMMEND = "return_recommend";

    private static final Map<Activity, RechargeContext> CONTEXTS = new WeakHashMap<>();

    private int subscribeEffectMinutes;
    private String position;
    private String pageInfo;

    private RechargeContext() {
    }

    /** The context of a pop-up shown at position on the activity. */
    public RechargeContext(Activity activity, String position) {
        this.position = position;
    }

    /** The screen's context, made on first use. */
    public static RechargeContext of(Activity activity) {
        RechargeContext context = CONTEXTS.get(activity);
        if (context == null) {
            context = new RechargeContext();
            CONTEXTS.put(activity, context);
        }
        return context;
    }

    public void setSubscribeEffectMinutes(int minutes) {
        subscribeEffectMinutes = minutes;
    }

    /** The position id the pop-up's exposures are reported at. */
    public String exposePosition() {
        return position;
    }

    public void updatePageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    /** The page's tracking properties, last given by updatePageInfo. */
    public String getPageInfo() {
        return pageInfo;
    }
}
