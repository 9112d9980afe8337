package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of the offer pushed to a user who comes back to the reader (response 500431); the
 * reader hands it to the shelf helper, which shows it when the user leaves the book.
 */
public class ReturnPush implements Serializable {
    /** A coin offer. */
    public static final int TYPE_COIN = 1;
    /** A card offer (its card in chargeInfo.cardInfo). */
    public static final int TYPE_CARD = 2;
    /** A VIP plan (the charge info's svip item). */
    public static final int TYPE_VIP = 3;

    /** Kind of the offer ({@link #TYPE_COIN}, ...). */
    public int type;
    /** The offer's item and its pay channels. */
    public TagChargeInfoDto chargeInfo;
}
