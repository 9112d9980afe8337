/*
 * Shows a recharge zone: a title, a countdown, an optional tip and a two-column grid of charge
 * items. The view is inflated later from an async stub, and onInflated creates the binding, grid,
 * decoration and adapter through overridable factory methods. The adapter receives the click
 * listener and exposure callback stored at that moment, so setters called later only change the
 * holder's fields. bindData filters the items, configures the countdown and, for an odd item
 * count, makes the first item span the whole row. release unbinds the countdown and clears the
 * list.
 */
package com.tormelin.bookread.text.readfile.actrecharge

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.tormelin.bookread.text.readfile.actrecharge.list.ActRechargeItemDecoration
import com.tormelin.bookread.text.readfile.actrecharge.list.ActRechargeListAdapter
import com.tormelin.common.view.CountdownView
import com.tormelin.databinding.LayoutActRechargeViewBinding
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.frame.inflate.AsyncItemViewHolder as BaseViewHolder
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707
import com.tormelin.setting.SettingManager
import com.tormelin.utilfile.view.ViewUtils
import com.tormelin.widgets.CustomCountDowView
import com.tormelin.zone.adapter.creator.ExposureCallback as ItemCreator
import com.tormelin.zone.adapter.creator.RecyclerViewHelper
import charge.ChargeInfo
import countdown.CountdownBinder

/**
 * includeFreeItems is passed to getChargeItems when filtering, and showTip gates the tip view in
 * refreshView.
 */
open class ActRechargeViewHolder(
    viewStub: AsyncViewStub,
    private val includeFreeItems: Boolean = false,
    private val showTip: Boolean = true
) : BaseViewHolder<ChargeInfo>(viewStub) {
    private var binding: LayoutActRechargeViewBinding? = null
    private var adapter: ActRechargeListAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var itemDecoration: ActRechargeItemDecoration? = null
    private var itemClickListener: View.OnClickListener? = null
    private var itemCreator: ItemCreator<ActRechargeListAdapter.ItemViewHolder>? = null
    private var countdownListener: CountdownView.CountdownListener<CustomCountDowView>? = null

    constructor(
        viewStub: AsyncViewStub,
        includeFreeItems: Boolean = false
    ) : this(viewStub, includeFreeItems, true)

    fun getCountdownListener(): CountdownView.CountdownListener<CustomCountDowView>? {
        return countdownListener
    }

    fun getItemCreator(): ItemCreator<ActRechargeListAdapter.ItemViewHolder>? {
        return itemCreator
    }

    open fun createItemDecoration(): ActRechargeItemDecoration {
        return ActRechargeItemDecoration()
    }

    open fun createAdapter(): ActRechargeListAdapter {
        return ActRechargeListAdapter(context)
    }

    fun getAdapterItems(): List<ChargeItem_3707>? {
        return adapter?.items
    }

    /**
     * Subclasses can change which items appear. A null or empty result hides the whole content
     * block in bindData.
     */
    open fun filterChargeItems(data: ChargeInfo?): List<ChargeItem_3707>? {
        return data?.getChargeItems(includeFreeItems)
    }

    fun getItemClickListener(): View.OnClickListener? {
        return itemClickListener
    }

    override fun release() {
        val binding = binding ?: return
        // Returns early if the view was never inflated. Otherwise it unbinds the countdown from
        // the activeData of the currently held data before clearing the list.
        CountdownBinder.unbind(data?.activeData, binding.countdown)

        RecyclerViewHelper.clear(binding.recyclerView)
    }

    /**
     * @return 是否存在进行中的倒计时
     */
    fun hasActiveCountdown(data: ChargeInfo?): Boolean {
        // A null activeData counts as 0. For example, actLeftTime 0 with surplusSeconds 30 gives
        // true, while both at 0 gives false.
        return data != null && ((data.activeData?.actLeftTime ?: 0) > 0 || data.surplusSeconds > 0)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter() {
        adapter?.run {
            this.notifyDataSetChanged()
        }
    }

    override fun shouldShow(data: ChargeInfo?): Boolean {
        return data != null && !data.isHidden()
    }

    override fun onInflated(view: View) {
        val binding = LayoutActRechargeViewBinding.bind(view).also {
            this.binding = it
        }

        binding.recyclerView.run {
            // A two-span grid. The layoutManager reference is kept so bindData can replace its
            // spanSizeLookup on every bind.
            this@ActRechargeViewHolder.layoutManager = GridLayoutManager(this@ActRechargeViewHolder.context, 2).also {
                this.layoutManager = it
            }

            itemDecoration = createItemDecoration().also {
                addItemDecoration(it)
            }

            this@ActRechargeViewHolder.adapter = createAdapter().apply {
                // These copy the listener and exposer as they are at inflation, so set them on the
                // holder before the stub inflates.
                setItemClickListener(this@ActRechargeViewHolder.itemClickListener)
                itemExposer = this@ActRechargeViewHolder.itemCreator
            }.also {
                setAdapter(it)
            }
        }
    }

    override fun refreshView() {
        if (binding == null) return

        // The tip is visible only when this holder allows it and the global setting does not hide
        // tips.
        val show = showTip && !SettingManager.getInstance().isTipHidden()
        val binding = binding ?: return
        ViewUtils.setVisible(binding.tip, show)
    }

    fun setCountdownListener(countdownListener: CountdownView.CountdownListener<CustomCountDowView>?) {
        this.countdownListener = countdownListener
    }

    fun setItemCreator(itemCreator: ItemCreator<ActRechargeListAdapter.ItemViewHolder>?) {
        this.itemCreator = itemCreator
    }

    fun setItemClickListener(itemClickListener: View.OnClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun bindData(itemView: View?, data: ChargeInfo?) {
        data ?: return

        // Data that arrives before inflation is not bound, because there is no binding yet.
        val binding = binding ?: return
        val adapterData = filterChargeItems(data)

        if (adapterData.isNullOrEmpty()) {
            ViewUtils.setVisible(binding.content, false)
        } else {
            ViewUtils.setVisible(binding.content, true)
            binding.title.text = data.zoneName

            val activeData = data.activeData

            // With activity data, CountdownBinder drives the countdown. Otherwise it starts from
            // the surplus time and is visible only while surplusSeconds is positive.
            if (activeData != null) {
                CountdownBinder.bind(activeData, binding.countdown)
            } else {
                binding.countdown.start(data.getSurplusTime())
                ViewUtils.setVisible(binding.countdown, data.surplusSeconds > 0)
            }

            if (hasActiveCountdown(data)) {
                // With nothing left on either timer, the countdown is stopped and hidden,
                // overriding the visibility set just above.
                binding.countdown.setOnCountdownListener(1000, getCountdownListener())
            } else {
                binding.countdown.stop()
                ViewUtils.setVisible(binding.countdown, false)
            }

            //以下逻辑为: 奇数个item时，特殊处理第一个item
            val lastCenter = adapterData.size % 2 == 1

            // layoutManager, itemDecoration and adapter are assigned in onInflated together with
            // binding, which was checked non-null above.
            layoutManager!!.run {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0 && lastCenter) this@run.spanCount else 1
                    }
                }
            }

            // The decoration, the adapter style and the span lookup all use the same odd-count
            // flag for this data set.
            itemDecoration!!.reversed = lastCenter

            adapter!!.run {
                this.bigStyle = lastCenter
                setDataArray(adapterData)
            }
        }
    }
}
