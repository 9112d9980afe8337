package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.util.AttributeSet;

import com.tormelin.netprotocol.ProtocolData;

/**
 * The pay panel of a chapter as the reader pools it (layout_chapter_pay); PayParams holds the pay
 * fields of the chapter's charge response that the half-screen pay panel shows.
 */
public class PayParaView extends PayInfoView {

    /** Pay fields copied from a chapter's buy or charge-hint response. */
    public static class PayParams {
        public int money;
        public int giftMoney;
        public int userGroup;
        /** False when the balance does not cover the chapter (always false for a buy response). */
        public boolean isMoneyEnough;
        public String sensorsData;
        public ProtocolData.SpeedDescriptionInfo speedDescription;
        public ProtocolData.HalfScreenItem halfScreenInfo;
        public ProtocolData.WholeBookBuy wholeBookBuyInfo;
    }

    public PayParaView(Context context) {
        super(context);
    }

    public PayParaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayParaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
