/*
 * Sets the spacing for a recharge-type RecyclerView whose items sit in pairs. Each item gets half
 * of gap on the side that faces its neighbour, and verticalGap above it from the shifted position
 * 2 onward; reversed shifts which positions count as even.
 */
package com.tormelin.bookread.text.readfile.actrecharge.list

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tormelin.R

import com.tormelin.frameutil.ResourceUtils as ResUtils

/**
 * 充值类型recycleView 间隔
 */
class ActRechargeItemDecoration(
    private val verticalGap: Int = ResUtils.getDimension(R.dimen.act_recharge_content_margin).toInt(),
    private val gap: Int = ResUtils.getDimension(R.dimen.act_recharge_content_margin_big).toInt(),
) :
    RecyclerView.ItemDecoration() {
    private val halfGap = gap / 2
    var reversed = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        var adapterPosition = parent.getChildLayoutPosition(view)
        outRect.bottom = 0
        if (adapterPosition == 0) {
            outRect.left = 0
            outRect.top = 0
            outRect.right = if (reversed) 0 else halfGap
        } else {
            // With reversed, position 1 is treated as 2, so it gets verticalGap on top and halfGap
            // on its right; for example, gap 20 gives halfGap 10.
            adapterPosition += if (reversed) 1 else 0
            outRect.top = if (adapterPosition > 1) verticalGap else 0
            val isEven = adapterPosition % 2 == 0
            outRect.left = if (isEven) 0 else halfGap
            outRect.right = if (isEven) halfGap else 0
        }
    }
}
