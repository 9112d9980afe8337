// Stand-in for the vendor pay module's (com.changdupay) ProtocolData, which can't be had: the pay
// server's responses that app code reads.
package com.changdupay.protocol;

/** Pay-server responses. */
public final class ProtocolData {

    private ProtocolData() {
    }

    /** Answer to an order creation: where to send the user to pay. */
    public static class OrderCreateResponse {
        /** Id of the created order. */
        public String OrderId;
        /** Checkout page of the order. */
        public String JumpUrl;
        /** JSON with "NormalUrl" and "ApplinkUrl" alternatives to JumpUrl. */
        public String UrlJson;
    }
}
