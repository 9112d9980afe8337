/*
 * Binds one recharge offer row in the shop version of the recharge list, reusing the base
 * adapter's binding and then adjusting the row. bindData lets the base bindSubView fill the lines
 * and loads the offer icon. It then puts the coupon remark into the first empty text slot that
 * findCouponPair finds, or into a fallback view. Widths are set last because they depend on which
 * views ended up visible. fillSubView marks the shared DataViewHolder as coming from the shop
 * before the base fills it.
 */
package com.tormelin.pay.shop.actrecharge.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tormelin.R
import com.tormelin.bookread.text.readfile.actrecharge.list.ActRechargeListAdapter
import com.tormelin.common.data.DrawablePulloverFactory
import com.tormelin.databinding.LayoutShopActRechargeItemBinding
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707
import com.tormelin.utilfile.view.ViewUtils
import viewholder.DataViewHolder
import com.tormelin.frameutil.ResourceUtils as ResUtils
import strings.StringUtils

/**
 * description: 商城充值列表Adapter
 */
class ShopActRechargeListAdapter(context: Context) : ActRechargeListAdapter(context) {
    class ShopItemViewHolder(itemView: View) : ActRechargeListAdapter.ItemViewHolder(itemView) {

        /**
         * The binding is created once per holder from the inflated item view and reused on every
         * bind.
         */
        val binding: LayoutShopActRechargeItemBinding = LayoutShopActRechargeItemBinding.bind(itemView)

        override fun bindData(item: ChargeItem_3707?, position: Int) {
            item?:return

            binding.layoutLineContent.minimumHeight = ResUtils.getDimen(
                if (bigLayout) R.dimen.shop_act_recharge_item_line_content_min_height
                else R.dimen.shop_act_recharge_item_line_content_min_height_big
            ).toInt()

            // The icon loads only when bindSubView yields an extIconPair whose second view is
            // non-null, and item.extIcon is pulled into that view.
            bindSubView(item).extIconPair?.apply {
                // 加载商品图标
                second?.let {
                    DrawablePulloverFactory.createDrawablePullover().apply {
                        pullForImageView(
                            item.extIcon,
                            R.drawable.bundle_gift_small_icon,
                            it
                        )
                    }
                }
            }

            ViewUtils.setVisible(binding.layoutLine4, false)
            ViewUtils.setVisible(binding.ivOtherCoupon, false)
            ViewUtils.setVisible(binding.tvOtherCoupon, false)
            if (!StringUtils.isEmpty(item.couponRemark)) {
                val descriptionText =
                    "${item.couponRemark} ${ResUtils.getString(R.string.free_coins)}"
                // For example, in the small layout with tvMain1 and tvOther1 filled and tvOther2
                // empty, the remark goes into tvOther2. If every candidate is filled, the big
                // layout uses the coupon views and the small layout reveals layoutLine4.
                val couponPair = findCouponPair()
                    ?: if (bigLayout) {

                        Pair(binding.tvOtherCoupon, binding.ivOtherCoupon)
                    } else {
                        ViewUtils.setVisible(binding.layoutLine4, true)
                        Pair(binding.tvOther4, binding.ivOther4)
                    }

                ViewUtils.setVisible(couponPair.first, true)
                couponPair.first.text = descriptionText
                ViewUtils.setVisible(couponPair.second, true)
                DrawablePulloverFactory.createDrawablePullover()
                    .pullForImageView(
                        item.couponExtIcon,
                        R.drawable.icon_chapter_pay_gift,
                        couponPair.second
                    )
            }

            // In the big layout, each first text gets the narrower big width when the view beside
            // it is visible and the wider huge width otherwise. This reads the visibility set
            // above, so it must stay after coupon placement.
            if (bigLayout) {
                binding.tvMain1.maxWidth = ResUtils.getDimension(
                    if (binding.tvMain2.visibility == View.VISIBLE)
                        R.dimen.act_recharge_item_line_text_max_width_big
                    else
                        R.dimen.act_recharge_item_line_text_max_width_huge
                ).toInt()
                binding.tvOther1.maxWidth = ResUtils.getDimension(
                    if (binding.tvOtherCoupon.visibility == View.VISIBLE)
                        R.dimen.act_recharge_item_line_text_max_width_big
                    else
                        R.dimen.act_recharge_item_line_text_max_width_huge
                ).toInt()
            } else {
                binding.tvMain1.maxWidth =
                    ResUtils.getDimension(R.dimen.act_recharge_item_line_text_max_width_big).toInt()
                binding.tvOther1.maxWidth =
                    ResUtils.getDimension(R.dimen.act_recharge_item_line_text_max_width_big).toInt()
            }
        }

        /**
         * 查找最适合放置赠送描述的文本view
         */
        private fun findCouponPair(): Pair<TextView, ImageView>? {
            // Candidates are tried in order: tvMain1, then tvMain2 (big layout only), then
            // tvOther1, then tvOther2 (small layout only). Null means none of them has empty text.
            if (binding.tvMain1.text.isNullOrEmpty()) {
                return Pair(binding.tvMain1, binding.ivMain1)
            } else if (bigLayout && binding.tvMain2.text.isNullOrEmpty()) {
                return Pair(binding.tvMain2, binding.ivMain2)
            } else if (binding.tvOther1.text.isNullOrEmpty()) {
                return Pair(binding.tvOther1, binding.ivOther1)
            } else if (!bigLayout && binding.tvOther2.text.isNullOrEmpty()) {
                return Pair(binding.tvOther2, binding.ivOther2)
            }
            return null
        }

        override fun fillSubView(data: ChargeItem_3707, dataViewHolder: DataViewHolder) {
            // This is set before delegating so the base fill already sees fromShop as true.
            dataViewHolder.fromShop = true
            super.fillSubView(data, dataViewHolder)
        }
    }

    // ----------------创建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        var view = View.inflate(context, R.layout.layout_shop_act_recharge_item, null)
        return ShopItemViewHolder(view)
    }
}
