/*
 * Supplies VIP pages to a recycler view, inflating each holder from layout_vip_page with the
 * shared pageHost. After the base binding, it records the row's adapter position in the item
 * view's tag.
 */
package com.tormelin.vip.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormelin.R
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import vippage.PageItem

class VipPageAdapter(context: Context, val pageHost: PageHost) : AbsRecycleViewAdapter<PageItem?, VipPageHolder>(context) {
    override fun onBindViewHolder(holder: VipPageHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Overwritten on every bind, so a recycled view always carries its latest position.
        holder.itemView.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipPageHolder {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        return VipPageHolder(LayoutInflater.from(context).inflate(R.layout.layout_vip_page, parent, false), pageHost)
    }
}
