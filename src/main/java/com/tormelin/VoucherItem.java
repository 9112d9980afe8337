package com.tormelin;

import java.io.Serializable;

/** A coupon chosen for a recharge: its id (0 for none), the least price it applies to, its text and icon. */
public class VoucherItem implements Serializable {
    public long iD;
    public float needCharge;
    public String couponRemark;
    public String couponExtIcon;
}
