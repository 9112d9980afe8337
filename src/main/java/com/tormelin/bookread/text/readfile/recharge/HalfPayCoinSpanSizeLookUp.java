/*
 * Sizes cells in a grid of pay-coin bundles. Two sentinel items from the adapter either fill out
 * the rest of the current row or take a whole row. Every other item takes one cell.
 */
package com.tormelin.bookread.text.readfile.recharge;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tormelin.bookread.text.readfile.PayCoinBundleAdapter;
import com.tormelin.netprotocol.data.RechargeMixingAreaVo;

public class HalfPayCoinSpanSizeLookUp extends GridLayoutManager.SpanSizeLookup {
    public final PayCoinBundleAdapter adapter;
    public final GridLayoutManager layoutManager;
    public HalfPayCoinSpanSizeLookUp(PayCoinBundleAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        RechargeMixingAreaVo item = adapter.getItem(position);
        int spanCount = layoutManager.getSpanCount();
        if (item == PayCoinBundleAdapter.FILL_ROW_ITEM) {
            // The column is taken as position modulo spanCount, so the filler covers the remaining
            // cells. For example, with spanCount 3 and position 4, 4 % 3 is 1, so it returns 2 and
            // the next item starts a new row.
            return spanCount - (position % spanCount);
        } else if (item == PayCoinBundleAdapter.FULL_ROW_ITEM){
            return spanCount;
        } else {
            return 1;
        }
    }
}
