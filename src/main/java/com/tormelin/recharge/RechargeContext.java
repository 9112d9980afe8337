package com.tormelin.recharge;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/** What a recharge screen shares among its panels: how long a subscription takes to apply, in minutes. */
public class RechargeContext {
    private static final Map<Activity, RechargeContext> CONTEXTS = new WeakHashMap<>();

    private int subscribeEffectMinutes;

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
}
