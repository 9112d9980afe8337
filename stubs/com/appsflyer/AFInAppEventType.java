// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt; the served SDK reports to its servers at start).
package com.appsflyer;

/** Names of in-app events. */
public class AFInAppEventType {
    public static final String CONTENT_VIEW = "af_content_view";
    public static final String ADD_TO_CART = "af_add_to_cart";
    public static final String PURCHASE = "af_purchase";
}
