package com.tormelin.bookread.text.readfile;

import android.view.View;

/**
 * Receives what the reader does on a chapter's pay panel (PayInfoView). The pay data and extra are
 * handed back as the panel got them in bindData.
 */
public interface PayInfoListener {
    /**
     * The unlock button was tapped; autoBuy is the state of the auto-buy check box at that time.
     */
    void onUnlock(View view, ChapterInfo chapterInfo, Object payData, Object payExtra, boolean autoBuy);

    /**
     * The unlock-with-coupon button was tapped.
     */
    void onCouponUnlock(View view, ChapterInfo chapterInfo, Object payData, Object payExtra);

    /**
     * The auto-buy check box was toggled to checked.
     */
    void onAutoBuyChanged(View view, boolean checked);

    /**
     * The panel was shown for the chapter; reported once per chapter for each reading activity.
     */
    void onPayInfoExposed(ChapterInfo chapterInfo);
}
