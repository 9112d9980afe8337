// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt; the served SDK reports to its servers at start).
package com.appsflyer;

/** Parameter names of in-app events. */
public class AFInAppEventParameterName {
    public static final String PRICE = "af_price";
    public static final String CURRENCY = "af_currency";
    public static final String REVENUE = "af_revenue";
    public static final String CONTENT_ID = "af_content_id";
}
