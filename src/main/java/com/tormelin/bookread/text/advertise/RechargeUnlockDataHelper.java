package com.tormelin.bookread.text.advertise;

import android.app.Activity;

import com.tormelin.bookread.text.ReadPageHelper;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.rewards.FreeCardPayHelper;
import com.tormelin.frame.pay.PayManager;

import util.ActivityUtil;

/**
 * Unlocking a chapter by recharging when its advert cannot be played. The pending chapter is kept
 * until the pay result arrives.
 */
public final class RechargeUnlockDataHelper {
    public static final RechargeUnlockDataHelper INSTANCE = new RechargeUnlockDataHelper();

    private ChapterInfo pendingChapter;
    private int pendingSource;

    private RechargeUnlockDataHelper() {
    }

    /**
     * Offers the recharge unlock of the chapter: it is kept as pending and the reading page is
     * redrawn, so the locked chapter shows its pay panel. source tells where the offer came from
     * (1: the advert of a reading page failed).
     */
    public void showUnlockDialog(Activity activity, ChapterInfo chapter, int source) {
        if (ActivityUtil.isInvalid(activity) || chapter == null) {
            return;
        }
        pendingChapter = chapter;
        pendingSource = source;
        ReadPageHelper.refresh();
    }

    /** Confirms a recharge made to unlock a chapter; the pending chapter is done with. */
    public static void handlePayResult(Activity activity, PayManager.PayInfo payInfo) {
        INSTANCE.pendingChapter = null;
        INSTANCE.pendingSource = 0;
        FreeCardPayHelper.handlePayResult(activity, null, payInfo);
    }
}
