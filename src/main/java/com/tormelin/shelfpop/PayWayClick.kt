/*
 * Handles clicks on third-party payment options, reading the clicked option from the view's tag. A
 * newly chosen option becomes the adapter's selection and is bound to the VIP view holder, and
 * every tagged click is tracked.
 */
package com.tormelin.shelfpop

import android.view.View
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder

/**
 *
 * 支付方式选择
 */
internal class PayWayClick(
    private val thirdAdapter: AbsRecycleViewAdapter<ThirdPayInfo, out AbsRecycleViewHolder<ThirdPayInfo>>,
    private val holder: ShelfPopVipViewHolder
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        // Views without a ThirdPayInfo tag are ignored, including tracking.
        val tag = p1.tag as? ThirdPayInfo
        tag?.let {
            if (!thirdAdapter.isSelected(it)) {
                thirdAdapter.setSelectItem(it)
                thirdAdapter.notifyDataSetChanged()
                holder.bindThirdPayInfo(it)
            }
            holder.trackElementStatic(false)
        }
    }
}
