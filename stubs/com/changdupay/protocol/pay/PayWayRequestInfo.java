// Stand-in for the vendor pay module's (com.changdupay) PayWayRequestInfo, which can't be had: an
// order request for a given pay way (third-party channel).
package com.changdupay.protocol.pay;

/** Order request of a pay way, with its item and prices. */
public class PayWayRequestInfo extends OrderCreateRequestInfo {
    public final int payCode;
    public final String googleItemId;
    public final float originMoney;
    public final float currentMoney;

    public PayWayRequestInfo(int payCode, String googleItemId, float originMoney, float currentMoney) {
        this.payCode = payCode;
        this.googleItemId = googleItemId;
        this.originMoney = originMoney;
        this.currentMoney = currentMoney;
    }
}
