package com.tormelin.bookread.text;

import com.tormelin.storage.StorageManager;

/**
 * The user's last known balance (coins and gift coins), kept for the reader's purchase prompts.
 */
public final class BalanceCache {
    private static final String KEY_MONEY = "balance_money";
    private static final String KEY_GIFT_MONEY = "balance_gift_money";

    private BalanceCache() {
    }

    public static void update(int money, int giftMoney) {
        StorageManager.getDefault().putInt(KEY_MONEY, money);
        StorageManager.getDefault().putInt(KEY_GIFT_MONEY, giftMoney);
    }

    public static int getMoney() {
        return StorageManager.getDefault().getInt(KEY_MONEY, 0);
    }

    public static int getGiftMoney() {
        return StorageManager.getDefault().getInt(KEY_GIFT_MONEY, 0);
    }
}
