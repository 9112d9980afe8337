/*
 * Renders a return-push recharge card: it fills a layout binding from a TagChargeInfoDto, lists
 * payment methods in a horizontal RecyclerView, and reprices the buy button for the chosen method.
 * The binding, countdownController and itemDecorator are only set in initView, so without it
 * bindData stops after filling the adapter. Picking a method, binding data and receiving a
 * refreshed card all go through updatePriceView, which replaces cardInfo with
 * ChargeHelper.update's result and rebinds the countdown. When the countdown ends,
 * coinDialogCallback asks ReturnPushRequest for a fresh card, and the response comes back to
 * applyResponse through a weakly held WeakResponseCallback. onShow and the click handlers send
 * exposure and click tracking built from the card's sensors strings.
 */
package com.tormelin.returnpush

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormelin.R
import com.tormelin.bookread.text.ExitReadingPopupWindow
import com.tormelin.bookread.text.readfile.CountdownController
import com.tormelin.bookread.text.readfile.ReadFileData
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.common.ThemeUtil
import com.tormelin.common.view.CountdownView
import com.tormelin.databinding.ReturnPushCardLayoutBinding
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.CardInfo
import com.tormelin.netprotocol.data.TagChargeInfoDto
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.pay.ThirdPayInfoV726Adapter
import com.tormelin.widgets.CustomCountDowView
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import com.tormelin.zone.ndaction.RequestPayNdAction
import com.tormelin.utilfile.view.ViewUtils
import stat.EventParams
import sensors.SensorsHelper
import strings.StringUtils
import tracking.TrackPages
import com.tormelin.analytics.TrackHelper
import density.DensityUtils
import price.PriceItemHelper
import viewholder.AbsViewHolder
import pay.PayResultNotifier
import charge.ChargeHelper
import res.SpanUtils
import res.SpanUtils.SpanStyle
import com.tormelin.widgets.ColorUtil
import drawable.DrawableUtils
import java.lang.ref.WeakReference

class ReturnPushCardViewHolder(
    activity: Activity
) : AbsViewHolder<TagChargeInfoDto>(
    activity,
    R.layout.return_push_card_layout
) {
    var readingPageView: ReadFileData? = null
    var itemDecorator: SimpleHGapItemDecorator? = null
    var binding: ReturnPushCardLayoutBinding? = null
    var cardInfo: CardInfo? = null
    var payInfoList: ArrayList<ThirdPayInfo>? = null
    var exitListener: ExitReadingPopupWindow.ExitReadingListener? = null

    /**
     * Gives 0 when the card, its activeData or the time is missing, and also when the time is zero
     * or negative, so trackers never get a negative value; for example -5 gives 0 and 30 gives 30.
     */
    private val actLeftTime: Int
        get() {
            return cardInfo?.activeData?.actLeftTime?.takeIf { it > 0 }?: 0
        }

    var countdownController: CountdownController? = null

    /**
     * Read on each access, so it can use paySource even though that field is initialized further
     * down.
     */
    private val payId: String
        get() = paySource.id

    private val rechargeSensorsData: String
        get() = cardInfo?.rechargeSensorsData.orEmpty()

    /**
     * Created on first access and shared by payAdapter, the item click listener and
     * getSelectedPayInfo, so selection state lives in this one instance.
     */
    val thirdPayAdapter: ThirdPayInfoV726Adapter by lazy {
        ThirdPayInfoV726Adapter(activity, ThirdPayInfoV726Adapter.ViewSize.LARGE, true)
    }

    /**
     * Returns the same instance as thirdPayAdapter, typed as the base adapter, for the places that
     * only set data and selection.
     */
    private val payAdapter: AbsRecycleViewAdapter<ThirdPayInfo, out AbsRecycleViewHolder<ThirdPayInfo>>
        get() = thirdPayAdapter

    /**
     * Replaced on each bindData and attached to every element expose or click event in
     * reportElementEvent.
     */
    var thirdSensorsData: String? = ""

    val eleSensorsData: String
        get() = cardInfo?.eleSensorsData.orEmpty()


    val sensorsData: String
        get() = cardInfo?.sensorsData.orEmpty()

    /**
     * The holder is wrapped in a WeakReference so the pending refresh request does not keep it
     * alive; the response is handed to applyResponse only if the holder still exists.
     */
    private val coinDialogCallback: ReturnPushCoinDialog.CoinCallback = object : ReturnPushCoinDialog.CoinCallback {
        override fun onRefresh(errorCode: Int, costKey: String?) {
            val ref = WeakReference(this@ReturnPushCardViewHolder)
            ReturnPushRequest.refreshCard(costKey, errorCode, 0, WeakResponseCallback(ref))
        }
    }
    val paySource: TrackPages = TrackPages.RETURN_PUSH_CARD

    /**
     * The adapter is filled before the binding check, so its data and selection match the new dto
     * even when no view has been bound yet.
     */
    override fun bindData(v: View?, data: TagChargeInfoDto) {
        payInfoList = data.payInfoList
        cardInfo = data.cardInfo
        thirdSensorsData = data.thirdSensorsData
        val payAdapter: AbsRecycleViewAdapter<ThirdPayInfo, out AbsRecycleViewHolder<ThirdPayInfo>> = payAdapter
        payAdapter.setDataArray(payInfoList)
        // itemDecorator is null until initView creates it; before that the gap is not set.
        itemDecorator?.setGap(DensityUtils.dpToPx(15.0f))
        val binding = binding ?: return

        binding.payWay.setAdapter(payAdapter)

        val list = payInfoList
        // The first payment method is selected by default; with an empty or null list nothing is
        // selected and prices are computed with a null method.
        val selectedPay = if (list.isNullOrEmpty()) null else list[0]
        if (selectedPay != null) {
            payAdapter.setSelectItem(selectedPay)
        }
        // titleVisible is true when the title is empty, so the title view is shown and filled only
        // when it is false.
        val titleVisible =  StringUtils.isEmpty(data.title)
        ViewUtils.setVisible(binding.title, !titleVisible)
        if (!titleVisible) {
            binding.title.text = data.title
        }
        // The row is hidden for zero or one method because there is nothing to choose; for example
        // two methods make it visible.
        binding.payWay.visibility =
            if (list.isNullOrEmpty() || list.size == 1) View.GONE else View.VISIBLE
        cardInfo?.let { info ->
            val colors: IntArray
            val textColor: Int
            // cardValidityType 1 gets the lighter gradient and darker text; any other value gets
            // the second pair.
            if (info.cardValidityType == 1) {
                colors = intArrayOf(Color.parseColor("#ffdbb9"), Color.parseColor("#f0c293"))
                textColor = Color.parseColor("#2c1802")
            } else {
                colors = intArrayOf(Color.parseColor("#faddae"), Color.parseColor("#fbbc70"))
                textColor = Color.parseColor("#030100")
            }
            // The text color set here is read back in updatePriceView through currentTextColor for
            // the struck-through price, so this must happen before the call below.
            binding.btnBuy.run {
                background = DrawableUtils.createGradient(
                    context,
                    colors,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    0,
                    0,
                    DensityUtils.dp2px(23f)
                )
                setTextColor(textColor)
            }
        }

        updatePriceView(selectedPay)
    }

    /**
     * Adapts the card to the chosen method, stores the result and redraws the price button and
     * discount badge from it.
     */
    private fun updatePriceView(selectPay: ThirdPayInfo?) {
        val binding = binding ?: return
        //选择某个支付方式后，卡片上价格要跟着变
        //如果只有一个支付方式，也要做匹配
        val adaptedCard = ChargeHelper.update(cardInfo, selectPay)
        // Overwriting cardInfo means the buy click and tracking later use the price adapted to the
        // selected method.
        cardInfo = adaptedCard
        countdownController?.bindData(adaptedCard)
        cardInfo?.let { card ->
            if (!TextUtils.isEmpty(card.title)) {
                val displayText = LocalPriceHelper.getPriceText(
                    card.title,
                    PriceItemHelper.resolveItemId(card.itemId, card.allItemIdList),
                    card.code,
                    card.priceTitleFloat,
                    card.actualPriceYuan, true
                )
                val savedText = SpanUtils.floatSpan(
                    activity,
                    displayText,
                    1.5333333f,
                    0,
                    1
                )
                val textColor = binding.btnBuy.currentTextColor
                val originalTitle = card.originalTitle
                // With an original title the button shows two lines: the current price, then the
                // original price struck through at 70% of the button's text alpha and 0.8 size;
                // without it only the current price is shown.
                val combined = if (!StringUtils.isEmpty(originalTitle)) {
                    SpannableStringBuilder(savedText).apply {
                        append("\n")
                        append(
                            SpanUtils.format(
                                LocalPriceHelper.getPriceText(
                                    originalTitle,
                                    PriceItemHelper.resolveItemId(card.itemId, card.allItemIdList),
                                    card.code,
                                    card.originalTitleFloat,
                                    card.actualPriceYuan
                                ),
                                SpanStyle(0).apply {
                                    strikeThrough = true
                                    color = ColorUtil.withAlpha(textColor, 0.7f)
                                    relativeSize = 0.8f
                                }
                            )
                        )
                    }
                } else {
                    savedText
                }
                binding.btnBuy.text = combined
            }
            // An empty extPercent hides the badge; otherwise the text is bold at 1.3 size, and the
            // background is chosen by tipNewStyle and day or night mode.
            if (TextUtils.isEmpty(card.extPercent)) {
                binding.saleTv.visibility = View.GONE
            } else {
                binding.saleTv.run {
                    text = SpanUtils.format(
                        card.extPercent,
                        SpanStyle(0).apply {
                            textStyle = 1
                            relativeSize = 1.3f
                        })
                    visibility = View.VISIBLE
                    if (card.tipNewStyle) {
                        setBackgroundResource(
                            if (isDayMode) R.drawable.dialog_saleoff_new_bg_day else R.drawable.dialog_saleoff_new_bg_night
                        )
                    } else {
                        setBackgroundResource(if (isDayMode) R.drawable.dialog_saleoff_bg_day else R.drawable.dialog_saleoff_bg_night)
                    }
                }
            }
        }
    }

    /**
     * Sends the pay exposure and the expose event, starts the countdown's exposure, then an
     * element_expose event that carries no payment-method field.
     */
    override fun onShow() {
        trackPayEvent(payId, true)
        TrackHelper.trackExpose(
            getTrackSource(),
            readingPageView,
            actLeftTime,
            rechargeSensorsData,
            payId
        )
        countdownController?.expose()
        reportElementEvent(true)
    }

    /**
     * Creates the binding and every helper that bindData and updatePriceView depend on, so it has
     * to run before them.
     */
    override fun initView(itemView: View) {
        val binding = ReturnPushCardLayoutBinding.bind(itemView).also { this.binding = it }
        // The buy button is drawn at 60% opacity in night mode.
        binding.btnBuy.alpha = if (isDayMode) 1f else 0.6f
        binding.bgView.apply {
            val radius = DensityUtils.dp2px(40f).toFloat()
            val drawable = DrawableUtils.createShape(
                context,
                Color.parseColor(if (isDayMode) "#ffffff" else "#252525"),
                0,
                0,
                0
            )
            // only the top corners are rounded
            drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            background = drawable
        }
        binding.closeIm.setImageDrawable(
            DrawableUtils.getTintedDrawable(
                itemView.context,
                Color.parseColor(if (isDayMode) "#c4a26d" else "#787878"),
                R.drawable.icon_batch_buy_close
            )
        )
        binding.bgViewDayTop.visibility = if (isDayMode) View.VISIBLE else View.GONE
        ThemeUtil.applyDayNight(itemView, isDayMode)
        // When the countdown ends it is hidden and a card refresh is requested with error code 2
        // and the costKey of the bound dto; a view that DensityUtils.isInvalid rejects is ignored.
        countdownController = CountdownController(
            binding.cardView,
            object : CountdownView.CountdownListener<CustomCountDowView> {
                override fun onTick(v: CustomCountDowView?, millisUntilFinished: Long) {}

                override fun onEnd(v: CustomCountDowView?) {
                    if (DensityUtils.isInvalid(v)) return
                    v?.visibility = View.GONE
                    //TODO 在定时器消失后再去获取金币数量吗？
                    coinDialogCallback.onRefresh(2, data?.cardInfo?.activeData?.costKey)
                }
            }
        )

        countdownController?.setStyle(2)
        val decorator = SimpleHGapItemDecorator(0, DensityUtils.dpToPx(20f), 0)
        binding.payWay.addItemDecoration(decorator)
        itemDecorator = decorator
        binding.payWay.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Each item view's tag holds its ThirdPayInfo; tapping the method that is already selected
        // only sends the click event and does not reprice.
        thirdPayAdapter.setItemClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    (v.tag as? ThirdPayInfo)?.let { clickedPayInfo ->
                        with(thirdPayAdapter) {
                            if (!isSelected(clickedPayInfo)) {
                                this.setSelectItem(clickedPayInfo)
                                notifyDataSetChanged()
                                updatePriceView(clickedPayInfo)
                            }
                        }
                        reportElementEvent(false)
                    }
                }

            }
        )
        // Tracks the click with the card's sensorsData before telling closeListener, which may be
        // null.
        binding.closeIm.setOnClickListener {
            TrackHelper.trackClick(
                it,
                payId,
                EventParams.EventParamsBuilder().params
                    .also { actionData -> actionData.sensorsData = sensorsData }
            )
            closeListener?.onClose()
        }
        // Tracks the pay click, sets payFrom on RequestPayNdAction rather than on this holder,
        // then pays with the first selected method or null if none is selected.
        binding.btnBuy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                trackPayEvent(payId, false)
                PayResultNotifier.register(NoOpListener())
                RequestPayNdAction.payFrom = "returnRecommend"
                //选择要支付的支付方式
                val adapter = thirdPayAdapter
                val selectedPayInfo = if (adapter.selectItems.isEmpty()) null else adapter.selectItems[0]
                // This throws if cardInfo and data are both null when the button is tapped.
                ChargeHelper.pay(activity, cardInfo ?: data!!.cardInfo, selectedPayInfo, data?.paySource, paySource)
            }
        })
    }

    /**
     * Only cardInfo is required; a null payInfoList still passes and leaves the method row hidden.
     */
    override fun isDataValid(dto: TagChargeInfoDto?): Boolean {
        return dto?.cardInfo != null
    }

    /**
     * Builds a pay-page event; on a click it adds the selected method's channel as "zffs" when one
     * is selected, and it is sent as element_expose or element_click.
     */
    private fun reportElementEvent(isDialogShow: Boolean) {
        val properties = SensorsHelper.createEvent(TrackPages.PAY_PAGE.id)
        if (!isDialogShow) {
            val selectedPayInfo = getSelectedPayInfo()
            if (selectedPayInfo != null) properties!!.put("zffs", selectedPayInfo.payment_Channel)
        }
        SensorsHelper.addParams(
            properties,
            EventParams.EventParamsBuilder().params.also { it.sensorsData = thirdSensorsData }
        )
        SensorsHelper.track(activity, if (isDialogShow) "element_expose" else "element_click", properties)
    }

    /**
     * Both exposure and click go through this one call, and expose tells them apart.
     */
    private fun trackPayEvent(payId: String, expose: Boolean) {
        TrackHelper.trackPayEvent(
            getTrackSource(),
            readingPageView,
            actLeftTime,
            eleSensorsData,
            sensorsData, payId, expose
        )
    }

    /**
     * The adapter keeps a list of selected items, but this card only uses its first entry.
     */
    fun getSelectedPayInfo(): ThirdPayInfo? {
        val adapter = thirdPayAdapter
        return if (adapter.selectItems.isNullOrEmpty()) {
            null
        } else {
            adapter.selectItems[0]
        }
    }

    /**
     * Keeps the user's method across a refresh by matching code in the new list; for example, with
     * "A" selected and a new list [B, A], the new A is selected, while [B, C] selects B. If codes
     * repeat, the last match wins.
     */
    fun applyResponse(response: ProtocolData.Response_3721) {
        val selectedPayInfo = getSelectedPayInfo()
        var selectedPay : ThirdPayInfo? = null

        if (!response.payInfoList.isNullOrEmpty()) {
            if (selectedPayInfo != null) {
                for ( newPayInfo in response.payInfoList ?: emptyList()) {
                    if (newPayInfo.code == selectedPayInfo.code) {
                        selectedPay = newPayInfo
                    }
                }
            }
            this@ReturnPushCardViewHolder.payInfoList = response.payInfoList
            val payAdapter = payAdapter
            payAdapter.setDataArray(payInfoList)
            // With no match, or nothing selected before, the first method of the new list is
            // selected.
            if (selectedPay == null) {
                selectedPay = payInfoList!![0]
            }
            selectedPay?.let {
                payAdapter.setSelectItem(it)
            }
        }
        // When the response has no methods, the adapter is left unchanged and prices use the
        // previous selection.
        selectedPay = selectedPay ?: selectedPayInfo

        // The card is replaced and repriced only when the response carries one; otherwise the
        // current card stays.
        response.cardInfo?.let { newCard ->
            cardInfo = newCard
            updatePriceView(selectedPay)
        }
    }

}
