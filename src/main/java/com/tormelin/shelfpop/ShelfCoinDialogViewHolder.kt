/*
 * Shows a shelf pop-up that sells coins, with a row of third-party payment methods and a buy
 * button that carries the price. bindData reads style flags from the bound ChargeAlertCoinData,
 * builds the CoinHolder and the payment adapters, and gives both adapters the same list and first
 * selection. applyThirdInfo then merges the chosen method into the charge item and redraws the
 * price, title and tip. Picking another method reruns applyThirdInfo. The CoinHolder's result
 * callback fetches a fresh reply through ReturnPushCoinApi, and applyResponse swaps in the new
 * methods and charge item. The buy button either starts third-party pay with the selected method
 * or runs an action built from the coin data, and shows and clicks are reported through
 * TrackHelper and SensorsHelper. initView must run before bindData, and bindData before any
 * handler, because the binding, adapter and CoinHolder are lateinit.
 */
package com.tormelin.shelfpop

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.bookread.text.readfile.ThirdPayShelfDialogCoinAdapter
import com.tormelin.databinding.ShelfDialogCoinLayoutBinding
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.CardInfo
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.pay.ThirdPayInfoV726Adapter
import com.tormelin.returnpush.ReturnPushCoinDialog
import com.tormelin.returnpush.CoinHolder
import com.tormelin.returnpush.ReturnPushCoinApi
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import java.lang.ref.WeakReference
import kotlin.Pair
import action.ActionHelper
import charge.ChargeHelper
import com.tormelin.analytics.TrackHelper
import res.SpanUtils
import density.DensityUtils
import viewholder.AbsViewHolder
import drawable.DrawableUtils
import price.PriceItemHelper
import sensors.SensorsHelper
import stat.EventParams
import tracking.TrackPages

class ShelfCoinDialogViewHolder(activity: Activity) :
    AbsViewHolder<ChargeAlertCoinData>(activity, R.layout.shelf_dialog_coin_layout) {

    companion object {
        /**
         * Buy button handler. It records the click through reportPayEvent with isSetData false
         * before paying. With no selection, or a selected method whose payParam is empty, it falls
         * back to jumpToNdAction; otherwise it hands that method to launchThirdPay.
         */
        private fun onPayClick(holder: ShelfCoinDialogViewHolder, view: View) {
            val pageId = holder.pageInfo.id
            holder.reportPayEvent(pageId, false)

            val thirdInfo = holder.getSelectedThirdInfo()
            if (thirdInfo == null || TextUtils.isEmpty(thirdInfo.payParam)) {
                holder.jumpToNdAction(view)
            } else {
                holder.launchThirdPay(thirdInfo)
            }
        }

        /**
         * Close button handler. It sends a click event carrying the charge item's sensors data,
         * then asks closeListener to dismiss. When no listener is set, only the report happens.
         */
        private fun onDetailClick(holder: ShelfCoinDialogViewHolder, view: View) {
            val pageId = holder.pageInfo.id
            val options = EventParams.EventParamsBuilder().params.apply {
                sensorsData = holder.getSensorsData()
            }
            TrackHelper.trackClick(view, pageId, options)
            holder.closeListener?.onClose()
        }
    }

    private lateinit var layoutBinding: ShelfDialogCoinLayoutBinding
    private lateinit var thirdAdapter: ThirdPayShelfDialogCoinAdapter
    private lateinit var coinHolder: CoinHolder

    /**
     * Payment methods shown in the row. setupRecycler sets them from the bound data and
     * applyResponse replaces them; both adapters always receive this same list.
     */
    var payInfoList: ArrayList<ThirdPayInfo>? = null

    /**
     * Decides which adapter the row shows and which adapter getSelectedThirdInfo, getActiveAdapter
     * and reportThirdEvent consult. It is loaded from data at the start of bindData.
     */
    var isThirdNewStyle: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Sensors payload attached to new-style payment-method events in reportThirdEvent.
     */
    var thirdSensorsData: String? = ""
        set(value) {
            field = value
        }

    /**
     * Source handed to ChargeHelper when building the fallback action or starting third-party pay.
     */
    var paySource: String? = ""
        set(value) {
            field = value
        }

    val title: String?
        get() = data?.title

    /**
     * Typed Any so that bindPriceText can branch on the runtime class of the bound data.
     */
    val chargeData: Any?
        get() = data

    /** Returns the tip text and its placement
     * @return [Pair.first] tip text
     * @return [Pair.second] whether the tip is placed at the right side
     */
    val tipPair: Pair<String?, Boolean>
        get() {
            // The placement flag is fixed at true, so bindTipText takes the right-side layout
            // whenever the tip is visible.
            val text = data?.item?.tipStr
            return Pair(text, true)
        }

    /**
     * The result callback holds the holder only through a WeakReference. A slow ReturnPushCoinApi
     * response must not keep a dismissed dialog alive. If the holder has been collected, the
     * response is dropped.
     */
    private val coinDialogListener = object : ReturnPushCoinDialog.ResultListener {
        override fun onResult(type: Int, detailsUri: String?) {
            val weakRef = WeakReference<ShelfCoinDialogViewHolder>(this@ShelfCoinDialogViewHolder)
            ReturnPushCoinApi.send(detailsUri, type, 0, object : ProtocolData.UINotifyListener {
                override fun onSuccess(resp: ProtocolData.BaseResponse?) {
                    // A reply of another type becomes null, and applyResponse then returns at
                    // once. onError and onSocketSuccess do nothing, so on failure the dialog keeps
                    // its current methods and price.
                    val response = resp as? ProtocolData.Response_3721
                    weakRef.get()?.applyResponse(response, response?.channel ?: 0)
                }

                override fun onError(e: Throwable?, code: Int, msg: String?) {}

                override fun onSocketSuccess(resp: ProtocolData.BaseResponse?) {}
            })
        }
    }

    private val pageInfo: TrackPages = TrackPages.SHELF_COIN

    /**
     * Created on first access. setupRecycler touches it on every bind, so it exists even in the
     * old style and mirrors thirdAdapter's data and selection.
     */
    private val v726Adapter: ThirdPayInfoV726Adapter by lazy {
        ThirdPayInfoV726Adapter(
            activity,
            ThirdPayInfoV726Adapter.ViewSize.MEDIUM, true
        ).apply {
            showInDialog = true
        }
    }

    /**
     * Returns the first selected item of the adapter chosen by isThirdNewStyle, or null when that
     * adapter has no selection. In the old style, bindData must already have built thirdAdapter.
     */
    private fun getSelectedThirdInfo(): ThirdPayInfo? {
        return if (isThirdNewStyle) {
            if (v726Adapter.selectItems.isNullOrEmpty()) {
                null
            } else {
                v726Adapter.selectItems[0]
            }
        } else {
            if (thirdAdapter.selectItems.isNullOrEmpty()) {
                null
            } else {
                thirdAdapter.selectItems[0]
            }
        }
    }

    /**
     * Makes the same choice as getSelectedThirdInfo. Item clicks change the selection on this
     * adapter, which is not necessarily the adapter that was clicked.
     */
    private fun getActiveAdapter(): AbsRecycleViewAdapter<ThirdPayInfo, out AbsRecycleViewHolder<ThirdPayInfo>> {
        return if (isThirdNewStyle) {
            v726Adapter
        } else {
            thirdAdapter
        }
    }

    override fun initView(view: View) {
        val binding = ShelfDialogCoinLayoutBinding.bind(view)
        this.layoutBinding = binding

        // The buy button background is built in code from a fixed colour and a 23dp size value.
        binding.btnBuy.background = DrawableUtils.createRoundRect(
            binding.btnBuy.context,
            Color.parseColor("#fb5a9c"),
            0,
            0,
            DensityUtils.dpToPx(23.0f)
        )

        binding.btnBuy.setOnClickListener { onPayClick(this, it) }
        binding.closeIm.setOnClickListener { onDetailClick(this, it) }
    }

    /**
     * Merges a ReturnPushCoinApi reply into the dialog; a null reply changes nothing. If the
     * reply's method list is empty or null, the old list and selection stay.
     */
    private fun applyResponse(response: ProtocolData.Response_3721?, addCoin: Int) {
        if (response == null) return

        var localItem = getSelectedThirdInfo()

        val newItems = response.payInfoList
        val payItem = if (newItems.isNullOrEmpty()) {
            null
        } else {
            localItem?.let { priceSelectItem ->
                newItems.findLast { it.code == priceSelectItem.code }
            }.let {
                payInfoList = response.payInfoList
                thirdAdapter.setDataArray(payInfoList)
                v726Adapter.setDataArray(payInfoList)
                val selectItem = it ?: payInfoList!![0]
                if (selectItem != null) {
                    thirdAdapter.setSelectItem(selectItem)
                    v726Adapter.setSelectItem(selectItem)
                }
                selectItem
            }
        }

        // A matched or fallback method from the reply replaces the earlier selection.
        localItem = payItem ?: localItem
        // Only a reply that has a charge item replaces data.item and redraws. Without one, the new
        // methods are shown, but the price, tip and coins stay as they were.
        response.chargeItem?.let {
            data?.item = response.chargeItem
            applyThirdInfo(localItem)
        }
    }

    /**
     * Folds the chosen method into the charge item through ChargeHelper.update, then refreshes the
     * coin group, button price, title and tip in that order. It is called on bind, on each new
     * selection and after a reply, and it needs coinHolder and layoutBinding to be set.
     */
    private fun applyThirdInfo(thirdInfo: ThirdPayInfo?) {
        data?.apply {
            item = ChargeHelper.update(item, thirdInfo)
        }
        coinHolder.initData(data?.item)
        bindPriceText()
        bindTitle()
        bindTipText()
    }

    /**
     * Writes the price into the buy button for either bound data type. It returns without touching
     * the button when the item is null.
     */
    private fun bindPriceText() {
        val bindData = chargeData
        if (bindData is ChargeAlertCoinData) {
            val item = bindData.item ?: return
            val priceText = item.title.run {
                LocalPriceHelper.getPriceText(
                    this,
                    PriceItemHelper.resolveItemId(item.itemId, item.allItemIdList),
                    item.code
                )
            }
            // Only items with a straightDown discount get the second price. It is given the
            // original amount and that amount minus the tip amount, so 6.0 and 1.0 pass 6.0 and
            // 5.0.
            val priceText2 = item.straightDown?.run {
                LocalPriceHelper.getPriceText(
                    bindData.title, PriceItemHelper.resolveItemId(item.itemId, item.allItemIdList),
                    item.code, downOriginalPriceFloat, downOriginalPriceFloat - downTipFloat
                )
            }

            val combinedPrice = ShelfPopHelper.buildPriceText(priceText, priceText2)
            // When buildPriceText returns null, the button keeps its previous text.
            if (combinedPrice != null) {
                layoutBinding.btnBuy.text = combinedPrice
            }
        } else if (bindData is ChargeAlertBundleData) {
            // Bundle path: the price goes on the first line. When an original title exists, a
            // struck-out original price goes on a second line.
            val localItem: CardInfo = bindData.item ?: return

            val priceText = localItem.title.run {
                LocalPriceHelper.getPriceText(
                    this, PriceItemHelper.resolveItemId(localItem.itemId, localItem.allItemIdList),
                    localItem.code, localItem.priceTitleFloat, localItem.actualPriceYuan, true
                )
            }
            val newTitle = SpanUtils.floatSpan(
                activity,
                priceText,
                1.5333333f,
                0,
                1
            )
            val spanBuilder = SpannableStringBuilder(newTitle)

            // 原始价格划线
            if (localItem.originalTitle.isNullOrEmpty()) {
                // A single-line label is 44dp high with no padding.
                layoutBinding.btnBuy.apply {
                    layoutParams.height = DensityUtils.dpToPx(44.0f)
                    setPadding(0, 0, 0, 0)
                }
            } else {
                // A two-line label gets 50dp of height and 4dp of bottom padding for the second
                // line.
                layoutBinding.btnBuy.apply {
                    layoutParams.height = DensityUtils.dpToPx(50.0f)
                    setPadding(0, 0, 0, DensityUtils.dpToPx(ApplicationInit.appContext, 4.0f))
                }
                val originalText: String = localItem.originalTitle.run {
                    LocalPriceHelper.getPriceText(
                        this, PriceItemHelper.resolveItemId(localItem.itemId, localItem.allItemIdList), localItem.code,
                        localItem.originalTitleFloat, localItem.actualPriceYuan
                    )
                }
                spanBuilder.append("\n")

                // The original price is struck through and styled with its own colour and relative
                // size.
                val spanOptions = SpanUtils.SpanStyle(0).apply {
                    strikethrough = true
                    foregroundColor = Color.parseColor("#99ffffff")
                    relativeSize = 0.53333336f
                }
                val styledOriginalText = SpanUtils.format(originalText, spanOptions)
                spanBuilder.append(styledOriginalText)
            }
            layoutBinding.btnBuy.text = spanBuilder
        }
    }

    private fun bindTipText() {
        // Missing data or a missing item counts as gift style, so the tip can still show in that
        // case.
        val isStyleTypeGift = data?.item?.isStyleTypeGift ?: true
        val tipInfo = tipPair
        val tipText = tipInfo.first
        val hasGreenStyle = tipInfo.second

        val spanOptions = SpanUtils.SpanStyle(0).apply {
            maxLines = 1
            relativeSize = 1.3f
        }
        val tipSpan = SpanUtils.format(tipText, spanOptions)

        layoutBinding.saleTv.text = tipSpan
        // The tip shows only when its text is non-empty and the item is gift style; otherwise the
        // view is GONE.
        if (!tipText.isNullOrEmpty() && isStyleTypeGift) {
            layoutBinding.saleTv.visibility = View.VISIBLE
            if (hasGreenStyle) {
                // Right-side placement: detach from the left, sit 7dp under the title and 30dp in
                // from the parent's right edge, and tilt 20 degrees.
                ConstraintSet().apply {
                    clone(layoutBinding.root)
                    clear(layoutBinding.saleTv.id, ConstraintSet.LEFT)
                    connect(
                        layoutBinding.saleTv.id,
                        ConstraintSet.TOP,
                        layoutBinding.title.id,
                        ConstraintSet.BOTTOM,
                        DensityUtils.dpToPx(7.0f)
                    )
                    connect(
                        layoutBinding.saleTv.id,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        DensityUtils.dpToPx(ApplicationInit.appContext, 30.0f)
                    )
                }.applyTo(layoutBinding.root)
                layoutBinding.saleTv.rotation = 20.0f
            } else {
                // Left-side placement: detach from the right, sit directly under the title at the
                // parent's left edge, and tilt -30 degrees.
                ConstraintSet().apply {
                    clone(layoutBinding.root)
                    clear(layoutBinding.saleTv.id, ConstraintSet.RIGHT)
                    connect(
                        layoutBinding.saleTv.id,
                        ConstraintSet.TOP,
                        layoutBinding.title.id,
                        ConstraintSet.BOTTOM
                    )
                    connect(
                        layoutBinding.saleTv.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT
                    )
                }.applyTo(layoutBinding.root)
                layoutBinding.saleTv.rotation = -30.0f
            }
        } else {
            layoutBinding.saleTv.visibility = View.GONE
        }
    }

    private fun bindTitle() {
        layoutBinding.title.text = title
    }

    /**
     * Order matters here. The style flags must load before the adapter choice below. coinHolder
     * and thirdAdapter must exist before setupRecycler and applyThirdInfo use them. setupRecycler
     * must fill payInfoList before the first method is applied.
     */
    override fun bindData(view: View?, data: ChargeAlertCoinData?) {
        loadThirdNewStyle()
        loadThirdSensorsData()

        coinHolder = CoinHolder(
            layoutBinding.coinGroup,
            coinDialogListener
        )

        // 填充支付方式
        thirdAdapter = ThirdPayShelfDialogCoinAdapter(activity).apply {
            // A click selects the method only if it is not already selected, then redraws the
            // price and tip for it. The click event is reported either way.
            setItemClickListener { view ->
                val tag = view.tag
                if (tag is ThirdPayInfo) {
                    getActiveAdapter().apply {
                        if (!isSelected(tag)) {
                            setSelectItem(tag)
                            notifyDataSetChanged()
                            applyThirdInfo(tag)
                        }
                    }
                    reportThirdEvent(false)
                }
            }
        }

        // Only the new style wires a click handler on v726Adapter and shows it; otherwise the row
        // shows thirdAdapter.
        if (isThirdNewStyle) {
            v726Adapter.setItemClickListener {
                val tag = it.tag
                if (tag is ThirdPayInfo) {
                    getActiveAdapter().apply {
                        if (!isSelected(tag)) {
                            setSelectItem(tag)
                            notifyDataSetChanged()
                            applyThirdInfo(tag)
                        }
                    }
                    reportThirdEvent(false)
                }
            }
            layoutBinding.payWay.adapter = v726Adapter
        } else {
            layoutBinding.payWay.adapter = thirdAdapter
        }

        setupRecycler()
        loadPaySource()
        // Starts with the first method, matching the default selection made in setupRecycler. The
        // argument is null when there are no methods.
        applyThirdInfo(payInfoList?.getOrNull(0))
    }

    fun loadPaySource() {
        paySource = data?.paySource
    }

    fun loadThirdNewStyle() {
        data?.let {
            isThirdNewStyle = it.thirdNewStyle
        }
    }

    fun loadThirdSensorsData() {
        data?.let {
            thirdSensorsData = it.thirdSensorsData
        }
    }

    /**
     * 活动剩余时间，无活动时为 0
     */
    private fun getActLeftTime(): Int {
        // Elvis binds tighter than the comparison, so a missing time counts as 0. A time of zero
        // or less yields 0: 120 stays 120 and -5 becomes 0.
        return if (data?.item?.activeData?.actLeftTime ?: 0 > 0) {
            data?.item?.activeData?.actLeftTime ?: 0
        } else {
            0
        }
    }

    private fun setupRecycler() {
        val holder = data
        payInfoList = holder?.payInfoList

        val decoration = SimpleHGapItemDecorator(0, DensityUtils.dpToPx(20.0f), 0)
        layoutBinding.payWay.addItemDecoration(decoration)

        if (isThirdNewStyle) {
            // The new style sets endGap on the decoration to 15dp after the decoration is
            // attached.
            decoration.endGap = DensityUtils.dpToPx(ApplicationInit.appContext, 15f)
        }

        // 填充支付方式
        thirdAdapter.setDataArray(payInfoList)
        v726Adapter.setDataArray(payInfoList)
        // A row with zero or one method is hidden, since there is nothing to choose; two or more
        // methods show it.
        if (payInfoList.isNullOrEmpty() || payInfoList?.size == 1) {
            layoutBinding.payWay.visibility = View.GONE
        } else {
            layoutBinding.payWay.visibility = View.VISIBLE
        }
        // Both adapters select the first method, so either style starts from the same choice.
        val defaultSelected = payInfoList?.getOrNull(0)
        if (defaultSelected != null) {
            thirdAdapter.setSelectItem(defaultSelected)
            v726Adapter.setSelectItem(defaultSelected)
        }
    }

    /**
     * Exposure reports, in order: the general pay event with isSetData true, the price exposure,
     * and then the payment-method exposure.
     */
    override fun onShow() {
        val pageId = pageInfo.id
        reportPayEvent(pageId, true)

        // 曝光商品神策上报
        reportPriceExpose()
        reportThirdEvent(true)
    }

    /**
     * 上报支付相关通用事件
     * @param pageId 页面 id
     * @param isSetData 是否为曝光上报
     */
    private fun reportPayEvent(pageId: String, isSetData: Boolean) {
        TrackHelper.trackPayEvent(
            layoutBinding.root,
            null,
            getActLeftTime(),
            getEleSensorsData(),
            getSensorsData(),
            pageId,
            isSetData
        )
    }

    private fun getEleSensorsData(): String {
        val json = data?.item?.eleSensorsData
        // These getters return an empty string, never null, when the field is null or empty.
        return if (json.isNullOrEmpty()) "" else json.toString()
    }

    private fun getSensorsData(): String {
        val json = data?.item?.sensorsData
        return if (json.isNullOrEmpty()) "" else json.toString()
    }

    private fun getRechargeSensorsData(): String {
        val json = data?.item?.rechargeSensorsData
        return if (json.isNullOrEmpty()) "" else json.toString()
    }

    private fun reportPriceExpose() {
        TrackHelper.trackExpose(
            layoutBinding.root,
            null,
            getActLeftTime(),
            getRechargeSensorsData(),
            pageInfo.id
        )
    }

    /**
     * 上报第三方支付的点击/曝光
     * @param isSetData 是否为曝光
     */
    private fun reportThirdEvent(isSetData: Boolean) {
        // The old style leaves reporting to ChargeHelper with thirdAdapter. The new style builds
        // its own event for the pay page.
        if (!isThirdNewStyle) {
            ChargeHelper.reportThirdPay(thirdAdapter, pageInfo.id, isSetData)
            return
        }

        val element = SensorsHelper.createEvent(TrackPages.PAY_PAGE.id)
        // Only clicks carry the chosen method's payment channel under zffs; exposures leave it
        // out.
        if (!isSetData) {
            val thirdPayInfo = getSelectedThirdInfo()
            if (thirdPayInfo != null) {
                element!!.put("zffs", thirdPayInfo.payment_Channel)
            }
        }
        val pageParams = EventParams.EventParamsBuilder().params.apply {
            sensorsData = thirdSensorsData
        }
        SensorsHelper.addParams(element, pageParams)
        // The event name follows isSetData: element_expose for an exposure and element_click for a
        // click.
        SensorsHelper.track(activity, if (isSetData) "element_expose" else "element_click", element)
    }

    fun jumpToNdAction(view: View) {
        // Without coin data, the action string passed on is empty.
        val nd = coinHolder.data?.run {
            ChargeHelper.createNdAction(this, paySource, pageInfo)
        }
        ActionHelper.executeViewAction(view, nd.orEmpty(), null)
    }

    /**
     * 唤起第三方支付的代码入口
     */
    fun launchThirdPay(thirdInfo: ThirdPayInfo) {
        // Without coin data, no payment is started.
        this.coinHolder.data?.let {
            ChargeHelper.pay(activity, it, thirdInfo, paySource, pageInfo)
        }
    }

}
