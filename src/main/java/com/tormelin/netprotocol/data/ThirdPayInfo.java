package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a third-party pay channel offered for a purchase.
 */
public class ThirdPayInfo implements Serializable {
    /** The channel's pay type, as text. */
    public String code;
    /** The channel's name, for tracking. */
    public String payment_Channel;
    /** Bonus text shown on the channel; empty for none. */
    public String tip;
    /** The channel's icon, and its icon for night mode. */
    public String imgUrl;
    public String imgUrlBlack;
    /** The channel's pay parameters; empty when the channel is not paid from the offer directly. */
    public String payParam;
    /** The channel's extra rate, in percent, that its bubble shows. */
    public float payRate;
    /** The pay method's id within the channel. */
    public String pmId;
    /** The channel the user chose, while an offer is paid through its own channel (ISealData). */
    public ThirdPayInfo originData;
}
