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
}
