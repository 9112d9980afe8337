// Stand-in for the vendor pay module's (com.changdupay) OrderCreateRequestInfo, which can't be had:
// the request the pay screen creates an order with.
package com.changdupay.protocol.pay;

/** Order-creation request; subclasses add the pay way's fields. */
public class OrderCreateRequestInfo {
}
