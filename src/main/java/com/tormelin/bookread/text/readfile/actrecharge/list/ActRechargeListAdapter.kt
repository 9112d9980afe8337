/*
 * Binds ChargeItem_3707 entries into recharge list cells inflated from layout_act_recharge_item.
 * When bigStyle is set, the adapter marks only the first position as big, and it hands every
 * holder the shared itemExposer. The holder caps its text widths by the big flag. It passes the
 * item's content to a DataViewHolder that is stored as a tag on its view, so that holder is built
 * once and reused across rebinds. Exposure events are forwarded to itemExposer.
 */
package com.tormelin.bookread.text.readfile.actrecharge.list

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.tormelin.R
import com.tormelin.databinding.LayoutActRechargeItemBinding
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import com.tormelin.zone.adapter.creator.ExposureCallback as ItemCreator

import viewholder.DataViewHolder

import exposure.Exposable

import com.tormelin.frameutil.ResourceUtils as ResUtils

/**
 * 充值类型recycleView适配器
 */
open class ActRechargeListAdapter(context: Context) :
    AbsRecycleViewAdapter<ChargeItem_3707, ActRechargeListAdapter.ItemViewHolder>(context) {

    public var bigStyle: Boolean = false

    var itemExposer: ItemCreator<ItemViewHolder>? = null

    override fun onBindViewHolder(
        viewHolder: ItemViewHolder?,
        item: ChargeItem_3707?,
        position: Int,
        viewType: Int
    ) {
        // Every other position gets false, so a recycled holder that once held position 0 does not
        // keep the big layout.
        viewHolder?.bigLayout = position == 0 && bigStyle
        viewHolder?.exposer = itemExposer
        super.onBindViewHolder(viewHolder, item, position, viewType)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val view = View.inflate(context, R.layout.layout_act_recharge_item, null)
        return ItemViewHolder(view)
    }

    open class ItemViewHolder(view: View) :
        AbsRecycleViewHolder<ChargeItem_3707>(view, 0), Exposable {
        private val binding: LayoutActRechargeItemBinding = LayoutActRechargeItemBinding.bind(view)
        var bigLayout = false
        var exposer: ItemCreator<ItemViewHolder>? = null

        override fun bindData(data: ChargeItem_3707?, position: Int) {
            data ?: return
            binding.content.minimumHeight =
                ResUtils.getDimension(if (bigLayout) R.dimen.act_recharge_item_line_content_min_height else R.dimen.act_recharge_item_line_content_min_height_big)
                    .toInt()

            // Runs before the width logic, which reads the visibility of tvMain2 and tvOther2
            // after the sub-holder has bound the item.
            bindSubView(data)

            // In big layout, tvMain gets the narrower width when tvMain2 is shown; in normal
            // layout, tvOther gets the narrower width when tvOther2 is shown.
            if (bigLayout) {
                binding.tvMain.maxWidth =
                    ResUtils.getDimensionFloat(if (binding.tvMain2.visibility == View.VISIBLE) R.dimen.act_recharge_item_line_text_max_width_big else R.dimen.act_recharge_item_line_text_max_width_huge)
                        .toInt()

                binding.tvOther.maxWidth =
                    ResUtils.getDimensionFloat(R.dimen.act_recharge_item_line_text_max_width_huge)
                        .toInt()
            } else {
                binding.tvMain.maxWidth =
                    ResUtils.getDimensionFloat(R.dimen.act_recharge_item_line_text_max_width_big)
                        .toInt()

                binding.tvOther.maxWidth =
                    ResUtils.getDimensionFloat(if (binding.tvOther2.visibility == View.VISIBLE) R.dimen.act_recharge_item_line_text_max_width else R.dimen.act_recharge_item_line_text_max_width_big)
                        .toInt()
            }
        }

        fun bindSubView(data: ChargeItem_3707): DataViewHolder {
            val dataViewHolder = obtainSubViewHolder()
            fillSubView(data, dataViewHolder)
            return dataViewHolder
        }

        fun obtainSubViewHolder(): DataViewHolder {
            // The tag key style_sub_view_holder holds one DataViewHolder per item view; anything
            // else stored under that key is replaced by a new holder.
            val dataViewHolder = itemView.getTag(R.id.style_sub_view_holder)
            val viewHolder = if (dataViewHolder is DataViewHolder) {
                dataViewHolder
            } else {
                DataViewHolder(itemView).apply {
                    itemView.setTag(R.id.style_sub_view_holder, this)
                }
            }
            // Copied on each call because the cached sub-holder outlives a single binding, and the
            // flag changes with position.
            viewHolder.bigLayout = bigLayout
            return viewHolder
        }

        /**
         * Open so that subclasses can change how the item fills the sub-holder.
         */
        open fun fillSubView(data: ChargeItem_3707, dataViewHolder: DataViewHolder) {
            dataViewHolder.bindItem(data)
        }

        override fun expose() {
            // Does nothing while no exposer is set.
            exposer?.onExpose(this)
        }
    }
}
