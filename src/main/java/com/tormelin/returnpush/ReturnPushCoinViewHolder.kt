/*
 * Shows a recharge offer with a row of third-party payment channels, a price button and an
 * optional sale tip. bindData copies the offer, selects the first channel and calls setChargeItem,
 * which rebuilds the charge item for that channel and refreshes the button and tip. Channel clicks
 * and server responses go through the same setChargeItem path. thirdNewStyle decides which of two
 * adapters backs the list, and every selection lookup reads that flag. initView must run before
 * bindData, because bindData and the handlers use the binding and coin holder that initView
 * assigns.
 */
package com.tormelin.returnpush

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import charge.ChargeHelper
import com.tormelin.R
import com.tormelin.bookread.text.ExitReadingPopupWindow
import com.tormelin.bookread.text.readfile.ReadFileData
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.bookread.text.readfile.ThirdPayReturnCoinAdapter
import com.tormelin.common.ThemeUtil
import com.tormelin.databinding.ReturnPushCoinLayoutBinding
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707
import com.tormelin.netprotocol.data.TagChargeInfoDto
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.pay.ThirdPayInfoV726Adapter
import com.tormelin.setting.SettingManager
import com.tormelin.shelfpop.ShelfPopHelper
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.ndaction.RequestPayNdAction
import density.DensityUtils
import drawable.DrawableUtils
import price.PriceItemHelper
import res.SpanUtils
import sensors.SensorsHelper
import stat.EventParams
import util.ThreadUtils
import com.tormelin.analytics.TrackHelper
import tracking.TrackPages
import viewholder.AbsViewHolder
import java.lang.ref.WeakReference

class ReturnPushCoinViewHolder(activity: Activity) :
    AbsViewHolder<TagChargeInfoDto>(activity, R.layout.return_push_coin_layout) {

    /**
     * Channels currently listed. bindData replaces them, and so does a server response with a
     * non-empty list.
     */
    var payInfoList: java.util.ArrayList<ThirdPayInfo>? =
        null

    /**
     * Offer being sold. setChargeItem rewrites it on every channel change, and the tracking
     * getters near the end read from it.
     */
    private var chargeItem: ChargeItem_3707? =
        null

    var closeListener: ExitReadingPopupWindow.ExitReadingListener? = null
    var paySource = ""

    var title: String = ""

    var readFile: ReadFileData? = null

    /** The book being read; the dialog sets it under this name. */
    var reader: ReadFileData?
        get() = readFile
        set(value) {
            readFile = value
        }

    /**
     * Kept so that bindData can narrow the 20dp gap set in initView to 15dp for the new style.
     */
    var itemDecorator: SimpleHGapItemDecorator? = null

    var thirdNewStyle = false
    var thirdSensorsData: String? = null
    /**
     * Lazy, so it is built on first access; the click-listener setup in initView is one such
     * access.
     */
    private val third726Adapter by lazy {
        ThirdPayInfoV726Adapter(activity, ThirdPayInfoV726Adapter.ViewSize.LARGE, true)
    }
    private lateinit var thirdAdapter: ThirdPayReturnCoinAdapter

    /**
     * Fields are copied before getCurrentAdapter runs, so the adapter is chosen by this data's
     * thirdNewStyle and not by the previous binding's.
     */
    override fun bindData(v: View?, data: TagChargeInfoDto) {
        payInfoList = data.payInfoList
        chargeItem = data.chargeItem
        paySource = data.paySource
        title = data.title
        thirdNewStyle = data.thirdNewStyle
        thirdSensorsData = data.thirdSensorsData
        val adapter = getCurrentAdapter()
        adapter.setDataArray(payInfoList)
        if (thirdNewStyle) {
            itemDecorator?.setGap(DensityUtils.dpToPx(15f))
        }
        layoutBinding.payWay.adapter = adapter
        // Defaults to the first channel. A null or empty list leaves select null, so no item is
        // marked and setChargeItem gets null.
        var select = if ((this.payInfoList?.size ?: 0) > 0)
            this.payInfoList!![0]
        else null
        if (select != null) {
            adapter.setSelectItem(select)
        }
        layoutBinding.title.text = this.title
        // With zero or one channel there is nothing to choose, so the row is hidden. A single
        // channel is still selected above.
        if (this.payInfoList.isNullOrEmpty() || this.payInfoList!!.size == 1) {
            layoutBinding.payWay.visibility = View.GONE
        } else {
            layoutBinding.payWay.visibility = View.VISIBLE
        }
        // Runs last so the button price matches the selected channel.
        setChargeItem(select)
    }

    /**
     * Data without a charge item is rejected, since the price and pay flow depend on it.
     */
    override fun isDataValid(data: TagChargeInfoDto?): Boolean {
        return !(data == null || data.chargeItem == null)
    }

    /**
     * The two pay-event reports both read chargeItem, so these calls assume bindData has already
     * set it. The third-pay report does nothing unless thirdNewStyle is set.
     */
    override fun onShow() {
        reportPayEvent(pageId, true)
        TrackHelper.trackExpose(
            layoutBinding.root,
            readFile,
            actLeftTime,
            rechargeSensorsData,
            pageId
        )
        coinHolder.expose()
        reportThirdPayEvent(true)
    }

    private lateinit var layoutBinding: ReturnPushCoinLayoutBinding
    private lateinit var coinHolder: CoinHolder

    override fun initView(view: View) {
        thirdAdapter = ThirdPayReturnCoinAdapter(view.context)
        layoutBinding = ReturnPushCoinLayoutBinding.bind(view)
        val isNight = SettingManager.getInstance().isNightMode
        layoutBinding.btnBuy.background = DrawableUtils.gradient(
            layoutBinding.btnBuy.context,
            if (isNight) {
                intArrayOf(
                    Color.parseColor("#f966a9"),
                    Color.parseColor("#f94698"),
                )
            } else {
                intArrayOf(
                    Color.parseColor("#c75186"),
                    Color.parseColor("#c7397a"),
                )
            },
            GradientDrawable.Orientation.LEFT_RIGHT,
            0,
            0,
            DensityUtils.dpToPxFloat(22f),
        )

        val bgDrawable = DrawableUtils.solid(
            layoutBinding.bgView.context,
            if (SettingManager.getInstance().isNightMode) Color.parseColor("#ffffff")
            else Color.parseColor("#252525"),
            0,
            0,
            0,
        )
        // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Four radii followed by four zeros therefore round only the top.
        val topRadius = DensityUtils.dpToPxFloat(40f)
        // Only the top corners are rounded
        bgDrawable.cornerRadii = floatArrayOf(
            topRadius, topRadius, topRadius, topRadius, 0f, 0f, 0f, 0f
        )
        layoutBinding.bgView.background = bgDrawable
        val color =
            Color.parseColor(if (SettingManager.getInstance().isNightMode) "#FFD28FA7" else "#FF5A5A5A")
        layoutBinding.closeIm.setImageDrawable(
            DrawableUtils.getTintedDrawable(
                view.context,
                color,
                R.drawable.icon_batch_buy_close
            )
        )
        layoutBinding.bgViewDayTop.visibility =
            if (SettingManager.getInstance().isNightMode) View.VISIBLE else View.GONE
        ThemeUtil.applyNightMode(view, SettingManager.getInstance().isNightMode)

        // Handing dialogCallback to CoinHolder means a result from that dialog leads to
        // ReturnPushCoinApi.send and then back to applyThirdPayResponse.
        coinHolder = CoinHolder(layoutBinding.viewStub, dialogCallback)
        val itemDecoration =
            SimpleHGapItemDecorator(0, DensityUtils.dpToPx(20f), 0)
        layoutBinding.payWay.addItemDecoration(itemDecoration)
        itemDecorator = itemDecoration
        layoutBinding.payWay.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        // Both adapters share one click handler, so selection behaves the same in either style.
        third726Adapter.setItemClickListener {
            onItemClicked(it)
        }
        thirdAdapter.setItemClickListener {
            onItemClicked(it)
        }
        layoutBinding.closeIm.setOnClickListener {
            onCloseClicked(it)
        }
        layoutBinding.btnBuy.setOnClickListener {
            reportPayEvent(pageId, false)
            ThreadUtils.post { closeCallback?.onClose() }
            // Buys with whatever the current adapter has selected, which may be null when no
            // channel was listed.
            val selectItem = getCurrentAdapter().selectItems!!.firstOrNull()
            // Set on the shared pay action class before pay is called, so the request is tagged
            // with this origin.
            RequestPayNdAction.payFrom = "returnRecommend"
            ChargeHelper.pay(activity, chargeItem, selectItem, paySource, pageKey)
        }
    }

    /**
     * The clicked view's tag carries its ThirdPayInfo, and other tags are ignored. Clicking the
     * already-selected channel skips the refresh but still reports a click.
     */
    private fun onItemClicked(view: View) {
        val selectItem = view.tag
        if (selectItem is ThirdPayInfo) {
            val adapter = getCurrentAdapter()
            if (!adapter.isSelected(selectItem)) {
                adapter.setSelectItem(selectItem)
                adapter.notifyDataSetChanged()
                setChargeItem(selectItem)
            }
            reportThirdPayEvent(false)
        }
    }

    private fun onCloseClicked(view: View) {
        val builder = EventParams.EventParamsBuilder()
        val params = builder.params
        params.sensorsData = this.sensorsData
        TrackHelper.trackClick(
            view, pageId, params,
        )
        closeCallback?.onClose()
    }

    /**
     * Example: previous code A and a new list [B, A] keeps A selected; a new list [B, C] falls
     * back to B. An empty list leaves the old list and selection untouched. The charge item is
     * replaced only when the response carries one, and it is then recomputed for the new or the
     * old selection.
     */
    fun applyThirdPayResponse(resp: ProtocolData.Response_3721, channel: Int) {
        val selected = getSelectedThirdPayInfo()
        var newSelected: ThirdPayInfo? = null
        if (!resp.payInfoList.isNullOrEmpty()) {
            // Keep the previously selected channel when the new list still contains it
            if (selected != null) {
                // Without a break the loop keeps the last entry with a matching code, if codes
                // repeat.
                for (info in resp.payInfoList) {
                    if (info.code == selected.code) {
                        newSelected = info
                    }
                }
            }
            payInfoList = resp.payInfoList
            val adapter = getCurrentAdapter()
            adapter.setDataArray(payInfoList)
            if (newSelected == null) {
                newSelected = payInfoList!![0]
            }
            if (newSelected != null) {
                adapter.setSelectItem(newSelected)
            }
        }
        val newChargeItem = resp.chargeItem
        if (newChargeItem != null) {
            chargeItem = newChargeItem
            setChargeItem(newSelected ?: selected)
        }
    }

    /**
     * ChargeHelper.update derives the item for the chosen channel from the current one, so
     * repeated calls build on the previous result.
     */
    private fun setChargeItem(selectItem: ThirdPayInfo?) {
        this.chargeItem = ChargeHelper.update(this.chargeItem, selectItem)
        coinHolder.initData(this.chargeItem)
        chargeItem?.let {
            if (!it.title.isNullOrEmpty()) {
                val priceText = LocalPriceHelper.getPriceText(
                    it.title,
                    PriceItemHelper.resolveItemId(it.itemId, it.allItemIdList),
                    it.code,
                )
                // A straight-down discount adds a second price text built from its original price
                // and tip. Without one an empty string is passed instead.
                val straightDown = it.straightDown
                val downPriceText = if (straightDown != null) {
                    LocalPriceHelper.getPriceText(
                        it.title,
                        PriceItemHelper.resolveItemId(it.itemId, it.allItemIdList),
                        it.code,
                        straightDown.downOriginalPriceFloat,
                        straightDown.downTipFloat
                    )
                } else {
                    ""
                }
                // When buildPriceText returns null, the button keeps its previous text.
                ShelfPopHelper.buildPriceText(priceText, downPriceText)?.let { total ->
                    layoutBinding.btnBuy.text = total
                }
            }
            // The tip is shown only for gift-style items with a non-empty tip and is hidden
            // otherwise. Its text is enlarged 1.3 times.
            if (it.isStyleTypeGift && !it.tipStr.isNullOrEmpty()) {
                val style = SpanUtils.SpanStyle(0)
                style.textStyle = 1
                style.relativeSize = 1.3f
                layoutBinding.saleTv.text = SpanUtils.format(it.tipStr, style)
                layoutBinding.saleTv.visibility = View.VISIBLE
            } else {
                layoutBinding.saleTv.visibility = View.GONE
            }
        }
    }

    /**
     * The parameter is named pageKey but callers pass pageId. It hides the pageKey property inside
     * this method.
     */
    private fun reportPayEvent(pageKey: String, isExpose: Boolean) {
        val actLeftTime = actLeftTime
        TrackHelper.trackPayEvent(
            layoutBinding.root,
            readFile,
            actLeftTime,
            eleSensorsData,
            sensorsData,
            pageKey,
            isExpose
        )
    }

    /**
     * The single place where thirdNewStyle picks the adapter. Binding, clicks and responses all
     * resolve it here.
     */
    private fun getCurrentAdapter(): AbsRecycleViewAdapter<ThirdPayInfo, *> =
        if (thirdNewStyle) third726Adapter else thirdAdapter

    private fun getSelectedThirdPayInfo(): ThirdPayInfo? = if (thirdNewStyle) {
        third726Adapter.selectItems?.firstOrNull()
    } else {
        thirdAdapter.selectItems?.firstOrNull()
    }

    /**
     * Only the new style reports. Clicks also add the selected channel under "zffs", and exposures
     * leave it out.
     */
    private fun reportThirdPayEvent(isExpose: Boolean) {
        if (!thirdNewStyle) return
        val event = SensorsHelper.createEvent(TrackPages.PAY_PAGE.id)
        if (!isExpose) {
            getSelectedThirdPayInfo()?.let { event!!.put("zffs", it.payment_Channel) }
        }
        SensorsHelper.addParams(event, EventParams.EventParamsBuilder().params.apply {
            sensorsData = this@ReturnPushCoinViewHolder.thirdSensorsData
        })
        SensorsHelper.track(
            activity,
            if (isExpose) "element_expose" else "element_click",
            event
        )
    }

    /**
     * A missing or non-positive time becomes 0; for example, -5 gives 0.
     */
    private val actLeftTime: Int
        get() = chargeItem?.activeData?.actLeftTime?.takeIf { it > 0 } ?: 0

    val pageKey = TrackPages.RETURN_PUSH_COIN
    private val pageId get() = pageKey.id

    /**
     * These getters turn a null or empty value into "", so tracking never receives null.
     */
    private val eleSensorsData
        get() = chargeItem?.eleSensorsData?.takeIf { it.isNotEmpty() } ?: ""

    private val sensorsData
        get() = chargeItem?.sensorsData?.takeIf { it.isNotEmpty() } ?: ""

    private val rechargeSensorsData
        get() = chargeItem?.rechargeSensorsData?.takeIf { it.isNotEmpty() } ?: ""

    /**
     * Forwards the dialog's status and order id to the server, passing 0 as the third argument.
     */
    private val dialogCallback = object : ReturnPushCoinDialog.ResultListener {
        override fun onResult(status: Int, orderId: String?) {
            ReturnPushCoinApi.send(
                orderId,
                status,
                0,
                ResponseCallback(WeakReference(this@ReturnPushCoinViewHolder))
            )
        }
    }

    /**
     * Holds the holder weakly so a pending request does not keep it alive. If the holder has
     * already been collected, the response is dropped.
     */
    private class ResponseCallback(val holder: WeakReference<ReturnPushCoinViewHolder>) :
        ProtocolData.UINotifyListener {
        override fun onError(e: Throwable, code: Int, msg: String?) {
        }

        override fun onSuccess(resp: ProtocolData.BaseResponse?) {
            if (resp is ProtocolData.Response_3721) {
                // Only Response_3721 is applied. A null channel becomes 0.
                holder.get()?.applyThirdPayResponse(resp, resp.channel ?: 0)
            }
        }

        override fun onSocketSuccess(resp: ProtocolData.BaseResponse?) {}
    }
}
