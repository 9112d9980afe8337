// Stand-in for the vendor pay module's (com.changdupay) PayConst, which can't be had: the pay
// configuration the app fills in at startup, and the time the pay module finished its init.
package com.changdupay.protocol.base;

/**
 * Pay configuration shared between the app and the pay module. The app writes the fields in
 * ApplicationInit.configurePay; {@link #initTime} stays 0 until PayInit.setup has run.
 */
public final class PayConst {

    /** Product id the app's coin shop asks its server about. */
    public static final String PRODUCT_ID = "1";

    public static int appId;
    public static boolean configured;
    public static String payVersion;
    public static int merchandiseId;
    public static String merchandiseName;
    public static String coinName;
    public static String paymentUrl;
    /** Payment URL with the query-string pattern the pay module formats its requests with. */
    public static String paymentUrlFormat;
    public static String clientTag;

    /** Time (ms) the pay module finished its init, 0 while it has not. */
    public static volatile long initTime;

    private PayConst() {
    }
}
