/*
 * Builds the tab strip for the VIP book list. Each TabHolder binds vip_book_list_tab_item_layout
 * and styles its title once, in init, with a layered rounded background and a two-color state
 * list. Selection is kept in the adapter, so the holder holds a reference to it and asks
 * isSelected on each bind. The selected flag is set on tabContainer; a ViewGroup passes it on to
 * its children, so the title's state-dependent colors follow it.
 */
package com.tormelin.vip.booklist.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.databinding.VipBookListTabItemLayoutBinding
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import display.DensityUtil
import vipbook.TabItem
import uikit.ColorUtils
import uikit.DrawableUtils
import util.ActivityUtil

/**
 * Context is optional and defaults to null.
 */
class VipListTabAdapter(context: Context? = null) : 
    AbsRecycleViewAdapter<TabItem?, VipListTabAdapter.TabHolder?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        val itemView = inflateView(R.layout.vip_book_list_tab_item_layout, parent)
        return TabHolder(itemView, this)
    }

    class TabHolder (itemView: View, private val adapter: VipListTabAdapter) : AbsRecycleViewHolder<TabItem?>(itemView, 0) {

        private val binding = VipBookListTabItemLayoutBinding.bind(itemView)
        init {
            val tv = binding.tabTitle
            // Peach fill with a 13dp corner radius, created once per holder.
            val backgroundDrawable = DrawableUtils.createGradient(tv.context, Color.parseColor("#ffd0ae"), 0, 0, DensityUtil.dp(13f))
            // Layers a transparent 12dp-radius gradient with the peach one; that radius is
            // computed from the application context, not the view's.
            tv.background = DrawableUtils.layer(
                DrawableUtils.createGradient(
                    tv.context,
                    Color.TRANSPARENT,
                    0,
                    0,
                    ActivityUtil.dp(ApplicationInit.appContext, 12f)
                ),
                backgroundDrawable
            )

            tv.setTextColor(
                ColorUtils.createStateList(
                    Color.parseColor("#fff0e8"),
                    Color.parseColor("#4b3214")
                )
            )
        }

        public override fun bindData(item: TabItem?, position: Int) {
            item?:return
            // Set on every bind because recycled holders may have shown a different tab.
            binding.tabContainer.setSelected(adapter.isSelected(item))
            binding.tabTitle.setText(item.title)
        }

        public fun getAdapter(): VipListTabAdapter {
            return adapter;
        }

        public fun getBinding(): VipBookListTabItemLayoutBinding {
            return binding;
        }
    }
}
