package com.tormelin.pay.shop;

import com.tormelin.pay.money.MoneyPickActivity;

/**
 * The coin shop a user of shop type 1 or 2 is sent to without the recharge tabs
 * (MoneyActivityGroup.startWithIndex), and the extras the pay pages take. It lists the server's
 * charge items and pays for them as the recharge tab does.
 */
public class CoinShopActivity extends MoneyPickActivity {
    /** The book a recharge is for. */
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String BOOK_ID = EXTRA_BOOK_ID;
    /** The recharge link the shop was opened with. */
    public static final String KEY_RECHARGE = "recharge";
    public static final int voucherRequestCode = 22;
}
