package com.tormelin.pay;

import android.content.Context;

import com.tormelin.bookread.text.readfile.ThirdPayInfoAdapter;

import display.DensityUtil;

/** The pay channels in the newer style: icons of one of three heights, selectable when enabled. */
public class ThirdPayInfoV726Adapter extends ThirdPayInfoAdapter {

    public enum ViewSize {
        SMALL(11), MEDIUM(15), LARGE(20);

        final int heightDp;

        ViewSize(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    private final ViewSize size;
    /** Whether a tap selects the channel. */
    public boolean enableSelect;
    /** Whether the channels show in a dialog rather than on a page. */
    public boolean showInDialog;
    /** Whether the channels show in the shelf's VIP offer. */
    public boolean isShelfVip;
    /** Whether the channels show with the product they pay for; set but not yet shown by the cells. */
    public boolean showProduct = true;

    /** Medium icons, in day mode. */
    public ThirdPayInfoV726Adapter(Context context) {
        this(context, ViewSize.MEDIUM, true);
    }

    public ThirdPayInfoV726Adapter(Context context, ViewSize size, boolean dayModeWork) {
        super(context);
        this.size = size;
        setDayModeWork(dayModeWork);
    }

    @Override
    public int getItemHeight() {
        return DensityUtil.dpToPx(size.heightDp);
    }
}
