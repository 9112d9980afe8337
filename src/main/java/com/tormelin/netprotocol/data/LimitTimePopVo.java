package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** A time-limited discount notice of a recharge pop-up; the pop-up only hands it on. */
public class LimitTimePopVo implements Serializable {
}
