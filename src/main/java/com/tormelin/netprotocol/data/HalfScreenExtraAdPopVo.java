package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of the further advert or recharge offer shown after a browse task (response 1037).
 */
public class HalfScreenExtraAdPopVo implements Serializable {
    public String title;
    public String content;
    public String btnText;
    /** Run when the offer is taken (an advert or a recharge). */
    public String ndAction;
}
