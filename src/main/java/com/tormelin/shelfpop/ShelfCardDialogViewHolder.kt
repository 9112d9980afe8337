/*
 * Shows a shelf pop-up card that sells an item, with a choice of third-party payment channels, a
 * countdown and a discount badge. initView wires the views once, and bindData then builds the
 * channel adapter, fills the list and applies the first channel. applyPayInfo is the shared path:
 * it re-derives data.item for a channel and redraws the countdown, price button, title and badge.
 * When the countdown ends, ReturnPushCallback asks for a refreshed card, and onPayInfoResponse
 * swaps in the new list and card while keeping the earlier channel by code.
 */
package com.tormelin.shelfpop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.bookread.text.readfile.CountdownController
import com.tormelin.bookread.text.readfile.ReadFileData
import com.tormelin.bookread.text.readfile.ReadFileDataFactory
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.common.view.CountdownView
import com.tormelin.databinding.ShelfDialogCardLayoutBinding
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.pay.ThirdPayInfoV726Adapter
import com.tormelin.returnpush.ReturnPushCoinDialog
import com.tormelin.returnpush.ReturnPushRequest
import com.tormelin.utilfile.view.ViewUtils
import com.tormelin.widgets.CustomCountDowView
import density.DensityUtils
import viewholder.AbsViewHolder
import drawable.DrawableUtils
import charge.ChargeHelper
import price.PriceItemHelper
import stat.EventParams
import sensors.SensorsHelper
import res.SpanUtils
import strings.StringUtils
import tracking.TrackPages
import com.tormelin.analytics.TrackHelper
import java.lang.ref.WeakReference

class ShelfCardDialogViewHolder(activity: FragmentActivity) :
    AbsViewHolder<ChargeAlertBundleData>(activity, R.layout.shelf_dialog_card_layout) {

    /**
     * Channel list currently shown. setupThirdList copies it from data, and a refresh response
     * with a non-empty list replaces it.
     */
    var payInfoList: ArrayList<ThirdPayInfo>? = null
    private lateinit var layoutBinding: ShelfDialogCardLayoutBinding
    /**
     * Only created in bindData, so every reader of it, including the buy button and
     * getSelectedPayInfo, assumes bindData has already run.
     */
    private lateinit var thirdAdapter: ThirdPayInfoV726Adapter
    var reader: ReadFileData? = null
    /**
     * One shared instance, used by the countdown end listener to request a refreshed card.
     */
    private val callback = ReturnPushCallback()
    private var countdownController: CountdownController? = null
    private val sourceInfo = TrackPages.SHELF_CARD

    override fun initView(itemView: View) {
        reader = ReadFileDataFactory.create(activity)
        layoutBinding = ShelfDialogCardLayoutBinding.bind(itemView)
        layoutBinding.bg.background = DrawableUtils.roundRect(getContext(), Color.WHITE, 0, 0, DensityUtils.dpToPx(20f))
        val asyncViewStub = layoutBinding.cardViewStub
        val listener = object : CountdownView.CountdownListener<CustomCountDowView> {
            override fun onTick(view: View?, time: Long) {
                val countdownView: CustomCountDowView? = view as CustomCountDowView?
            }

            override fun onEnd(view: CustomCountDowView?) {
                // When DensityUtils.isInvalid(view) holds, the end event is ignored and no refresh
                // is requested.
                if (DensityUtils.isInvalid(view))
                    return

                view?.visibility = View.GONE
                // Hides the finished countdown and asks for a refresh of type 2 with the active
                // cost key, which may be null. The answer arrives later in onPayInfoResponse.
                callback.onRefresh(2, data?.item?.activeData?.costKey)
            }

            override fun onProgress(view: CustomCountDowView?, progress: Long) {
            }
        }

        // The controller is built over the card view stub with the listener above, and style 1 is
        // set right after construction.
        countdownController = CountdownController(asyncViewStub, listener).also {
            it.setStyle(1)
        }

        layoutBinding.btnBuy.background = DrawableUtils.gradient(
            layoutBinding.btnBuy.context,
            intArrayOf(Color.parseColor("#faddae"), Color.parseColor("#fbbc70")),
            GradientDrawable.Orientation.TL_BR,
            0,
            0,
            DensityUtils.dp(ApplicationInit.app, 24f)
        )

        // Records a click (isView false) before paying. The selected channel may be null when the
        // adapter holds no selection.
        layoutBinding.btnBuy.setOnClickListener {
            trackCardExpose(sourceInfo.id, false)
            val thirdPayInfo = getSelectedPayInfo()
            ChargeHelper.pay(activity, data.item, thirdPayInfo, data.paySource, sourceInfo)
        }
        // Tracks the close click with the item's sensors data, then notifies closeListener only if
        // one is set.
        layoutBinding.closeIm.setOnClickListener {
            val sensors = EventParams.EventParamsBuilder().params.also { p -> p.sensorsData = data.item?.sensorsData }
            TrackHelper.trackClick(it, sourceInfo.id, sensors)
            closeListener?.onClose()
        }
    }

    override fun bindData(view: View?, data: ChargeAlertBundleData) {
        // A new adapter is made on every bind, so any earlier selection is dropped. The list and
        // selection come from data.payInfoList alone.
        thirdAdapter = ThirdPayInfoV726Adapter(activity, ThirdPayInfoV726Adapter.ViewSize.LARGE, true)

        // Only tags of type ThirdPayInfo act. Tapping the already selected channel skips
        // re-deriving the item but is still tracked as a click.
        val thirdClick = { view: View ->
            val tag = view.tag
            when (tag) {
                is ThirdPayInfo -> {
                    if (!thirdAdapter.isSelected(tag)) {
                        thirdAdapter.setSelectItem(tag)
                        thirdAdapter.notifyDataSetChanged()
                        applyPayInfo(tag)
                    }

                    trackPayEvent(false)
                }
            }
        }
        thirdAdapter.setItemClickListener(thirdClick)

        layoutBinding.payWay.adapter = thirdAdapter
        // Needs thirdAdapter to exist, since it fills the adapter and preselects the first
        // channel.
        setupThirdList()

        // Applies the first channel, or null when the list is null or empty. ChargeHelper.update
        // receives that null as is.
        applyPayInfo(
            if (payInfoList.isNullOrEmpty()) {
                null
            } else {
                payInfoList!![0]
            }
        )
    }

    override fun onShow() {
        // Three exposure events are sent on show: the card, the recharge and the payment-channel
        // block.
        trackCardExpose(sourceInfo.id, true)
        trackRecharge()
        trackPayEvent(true)
    }

    override fun getActivity(): FragmentActivity {
        return super.getActivity() as FragmentActivity
    }

    /**
     * data.item is replaced before the countdown and texts are rebound, so every one of them reads
     * the item as updated for this channel.
     */
    private fun applyPayInfo(thirdPayInfo: ThirdPayInfo?) {
        val newItem = ChargeHelper.update(data.item, thirdPayInfo)
        data.item = newItem

        countdownController?.bindData(data.item)

        bindTitleAndPrice()
        bindTitle()
        bindExtPercent()
    }

    /**
     * Clamps a missing or non-positive left time to 0, for example null or -5 becomes 0 and 120
     * stays 120.
     */
    private fun getActiveLeftTime(): Int {
        val leftTime = data.item?.activeData?.actLeftTime
        if (leftTime != null && leftTime > 0) {
            return leftTime
        } else {
            return 0
        }
    }

    /**
     * Returns the first selected adapter item cast to ThirdPayInfo, or null when selectItems is
     * null or empty.
     */
    private fun getSelectedPayInfo(): ThirdPayInfo? {
        val isDataEnabled = !thirdAdapter.selectItems.isNullOrEmpty()
        val selectInfo: ThirdPayInfo? = if (isDataEnabled)
            thirdAdapter.selectItems[0] as ThirdPayInfo
        else
            null
        return selectInfo
    }

    private fun onPayInfoResponse(response: ProtocolData.Response_3721?, costKey: Int) {
        // A null response is ignored entirely.
        if (null == response) {
            return
        }

        val currentPayInfo = getSelectedPayInfo()

        var selectInfo = currentPayInfo
        response.payInfoList?.let { payInfoList ->
            if (payInfoList.isNotEmpty()) {
                val checkedInfo = currentPayInfo?.let { currentPayInfo ->
                    // 在新的列表中，根据当前渠道（之前勾选的） 去定位 更新数据内的引用，但 code不变
                    payInfoList.lastOrNull { it.code == currentPayInfo.code }
                }

                this.payInfoList = payInfoList
                thirdAdapter.setDataArray(this.payInfoList)
                // Keeps the previously chosen channel when a channel with the same code exists,
                // taking the last match. Otherwise it falls back to index 0. A missing or empty
                // list leaves the old list and selection untouched.
                selectInfo = checkedInfo ?: this.payInfoList!![0]

                selectInfo?.let {
                    thirdAdapter.setSelectItem(it)
                }
            }
        }

        // The card and price are re-derived only when cardInfo is present. Without it, the list
        // and selection may change while the button keeps its old text.
        response.cardInfo?.let {
            data.item = it
            applyPayInfo(selectInfo)
        }
    }

    /**
     * 卡片诱导弹窗展示
     */
    private fun trackCardExpose(txt_id: String, isView: Boolean) {
        // isView separates the exposure from onShow (true) and the buy-button click (false). Both
        // carry the clamped left time and both sensor sets.
        TrackHelper.trackPayEvent(
            layoutBinding.root,
            reader,
            getActiveLeftTime(),
            data?.item?.eleSensorsData,
            data.item?.sensorsData,
            txt_id,
            isView
        )
    }

    /**
     * 充值时
     */
    private fun trackRecharge() {
        // Recharge exposure, sent with the same clamped left time and the item's recharge sensors
        // data.
        TrackHelper.trackExpose(layoutBinding.root, reader, getActiveLeftTime(), data?.item?.rechargeSensorsData, sourceInfo.id)
    }

    /**
     * 第三方支付
     */
    private fun trackPayEvent(isExpose: Boolean) {
        val jsonObject: JSONObject =
            SensorsHelper.createEvent(TrackPages.PAY_PAGE.id).also { json ->
                if (!isExpose) {
                    val thirdPayInfo = getSelectedPayInfo()
                    thirdPayInfo?.let {
                        json.put("zffs", it.payment_Channel)
                    }
                }
            }

        val sensors = EventParams.EventParamsBuilder().params.also { p -> p.sensorsData = data.thirdSensorsData }
        SensorsHelper.addParams(jsonObject, sensors)

        // The event name follows isExpose, so one builder serves both exposure and click.
        SensorsHelper.track(
            activity,
            if (isExpose) "element_expose" else "element_click",
            jsonObject
        )
    }

    /**
     * Stores data.payInfoList and shows the list only for two or more channels. With exactly one,
     * the list is GONE but that channel is still preselected, so it is used for payment.
     */
    fun setupThirdList() {
        val second = data.payInfoList
        payInfoList = second
        val verticalSpace = DensityUtils.dpToPx(12F)
        val horizontalSpace = DensityUtils.dp(ApplicationInit.app, 24f)
        val decoration =
            SimpleHGapItemDecorator(horizontalSpace, verticalSpace, horizontalSpace)
        // A new decoration is added on every call.
        layoutBinding.payWay.addItemDecoration(decoration)

        thirdAdapter.setDataArray(second)

        val isDataEnabled = !second.isNullOrEmpty() && second!!.size > 1
        layoutBinding.payWay.visibility = if (isDataEnabled) View.VISIBLE else View.GONE

        val isDataEnabled1 = !second.isNullOrEmpty()
        if (isDataEnabled1) {
            thirdAdapter.setSelectItem(second!![0])
        }
    }

    private fun bindTitleAndPrice() {
        // Returns without touching the button when the card has no item.
        val cardInfo = data?.item ?: return
        val title = cardInfo.title
        val priceText = LocalPriceHelper.getPriceText(
            title,
            PriceItemHelper.resolveItemId(cardInfo.itemId, cardInfo.allItemIdList),
            cardInfo.code,
            cardInfo.priceTitleFloat,
            cardInfo.actualPriceYuan,
            true
        )

        // Only offsets 0 to 1 of the price text receive the float span with factor 1.5333333f.
        val ss = SpanUtils.floatSpan(activity, priceText, 1.5333333f, 0, 1)
        val result = SpannableStringBuilder(ss)
        val strikeThroughText = cardInfo.originalTitle
        // Without an original title, the button is 44dp tall with no padding. With one, it is 50dp
        // tall with 4dp bottom padding and a second line holding the original price.
        if (strikeThroughText.isNullOrEmpty()) {
            layoutBinding.btnBuy.layoutParams.height = DensityUtils.dpToPx(44f)
            layoutBinding.btnBuy.setPadding(0, 0, 0, 0)
        } else {
            layoutBinding.btnBuy.layoutParams.height = DensityUtils.dpToPx(50f)
            layoutBinding.btnBuy.setPadding(0, 0, 0, DensityUtils.dp(ApplicationInit.app, 4f))

            // Unlike the first call, this one omits the trailing true argument.
            val priceText = LocalPriceHelper.getPriceText(
                cardInfo.originalTitle,
                PriceItemHelper.resolveItemId(cardInfo.itemId, cardInfo.allItemIdList),
                cardInfo.code,
                cardInfo.originalTitleFloat,
                cardInfo.actualPriceYuan
            )
            result.append("\n")
            // Uses textStyle 1, a fixed ARGB colour and 0.8 relative size, so the second line
            // looks weaker than the main price.
            val spanOptions = SpanUtils.SpanStyle(0).apply {
                textStyle = 1
                color = Color.parseColor("#992c1802")
                relativeSize = 0.8f
            }
            val ss = SpanUtils.format(priceText, spanOptions)
            result.append(ss)
        }
        layoutBinding.btnBuy.text = result
    }

    private fun bindTitle() {
        // The title view is hidden when data.title is empty.
        val isNullOrEmpty = StringUtils.isEmpty(data.title)
        ViewUtils.setVisible(layoutBinding.title, !isNullOrEmpty)
        if (!isNullOrEmpty) {
            layoutBinding.title.text = data.title
        }
    }

    fun bindExtPercent() {
        val optionsPer = SpanUtils.SpanStyle(0).apply {
            textStyle = 1
            relativeSize = 1.3f
        }
        val extPercent = data?.item?.extPercent
        val newStyle = data?.item?.tipNewStyle
        val isNullOrEmpty = StringUtils.isEmpty(extPercent)
        // The badge is hidden when extPercent is empty. Otherwise it is rotated -30 degrees, and
        // its background depends on tipNewStyle, where null counts as false.
        ViewUtils.setVisible(layoutBinding.txtDiscount, !isNullOrEmpty)
        if (!isNullOrEmpty) {
            layoutBinding.txtDiscount.text = SpanUtils.format(extPercent, optionsPer)
            layoutBinding.txtDiscount.rotation = -30f
            layoutBinding.txtDiscount.setBackgroundResource(
                if (newStyle == true) R.drawable.dialog_saleoff_new_bg_day else R.drawable.dialog_saleoff_bg_day
            )
        }
    }

    private inner class ReturnPushCallback : ReturnPushCoinDialog.CoinCallback {
        override fun onRefresh(type: Int, costKey: String?) {
            // The request callback reaches the holder only through a weak reference. Once that
            // reference is cleared, the response is dropped.
            val activityWeakReference = WeakReference(this@ShelfCardDialogViewHolder)
            // Sends the cost key, the refresh type and a fixed 0 as the third argument.
            ReturnPushRequest.refreshCard(
                costKey,
                type,
                0,
                object : ReturnPushRequest.Callback {
                    override fun onResponse(item: ProtocolData.Response_3721?, costKey: Int) {
                        activityWeakReference.get()?.onPayInfoResponse(item, costKey)
                    }
                }
            )
        }
    }
}
