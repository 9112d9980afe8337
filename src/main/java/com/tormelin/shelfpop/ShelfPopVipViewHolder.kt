/*
 * Shows a shelf pop-up that sells a membership and lets the user pick a pay channel. initView
 * binds the layout, paints its backgrounds, creates the older channel adapter and wires the close,
 * rule and buy taps. bindData then copies a ChargeAlertVipData into fields and chooses which
 * channel adapter the list uses. bindPayWay fills that adapter and selects the first channel, and
 * bindHeader fills the title, subtitle, corner tip and button text for the selected channel.
 * initView must run before bindData, and bindData before any tap or exposure, because every
 * handler reads the fields that bindData sets.
 */
package com.tormelin.shelfpop

import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View

import com.tormelin.DeviceConfig
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.bookread.text.readfile.ThirdPayShelfVipAdapter
import com.tormelin.common.view.IconTextUtils
import com.tormelin.databinding.ShelfPopSvipLayoutBinding
import com.tormelin.frame.window.TipPopupWindow
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.data.StoreSvipDto
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.pay.PayLauncher
import com.tormelin.pay.ThirdPayInfoV726Adapter
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder

import stat.EventParams
import sensors.SensorsHelper

import java.util.ArrayList
import java.util.regex.Pattern

import tracking.TrackPages
import com.tormelin.analytics.TrackHelper

import density.DensityUtils

import price.PriceItemHelper

import popup.PopViewHolder

import res.SpanUtils

import graphics.ColorUtils
import drawable.DrawableUtils


import vip.SvipPayHelper

class ShelfPopVipViewHolder(val context: Activity) :
    PopViewHolder<ChargeAlertVipData>(context, R.layout.shelf_pop_svip_layout) {
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: ShelfPopSvipLayoutBinding
    var storeSvipDto: StoreSvipDto? = null
    var payInfoList: ArrayList<ThirdPayInfo>? = null
    var paySource: String? = null
    /**
     * Read by payWayAdapter, getSelectedPayInfo and trackElement, so all three always use the same
     * adapter family.
     */
    var thirdNewStyle = false // 是否接入v7.26支付方式

    /**
     * Sent as sensorsData only on the new-style channel element events in trackElement.
     */
    var thirdSensorsData: String? = ""
    /**
     * Created in initView, so it exists before bindData assigns it to the list.
     */
    lateinit var thirdPayAdapter: ThirdPayShelfVipAdapter
    /**
     * Built only the first time the new style is used, with isShelfVip set once at creation.
     */
    private val thirdPayV726Adapter: ThirdPayInfoV726Adapter by lazy {
        ThirdPayInfoV726Adapter(context, ThirdPayInfoV726Adapter.ViewSize.SMALL, true).apply {
            isShelfVip = true
        }
    }

    private val payParams = TrackPages.SHELF_VIP_POP
    /**
     * Recomputed on each read, so it follows the latest thirdNewStyle; bindPayWay reads it once so
     * that its click listener keeps that instance.
     */
    private val payWayAdapter: AbsRecycleViewAdapter<ThirdPayInfo, out AbsRecycleViewHolder<ThirdPayInfo>>
        get() = if (thirdNewStyle) thirdPayV726Adapter else thirdPayAdapter

    /**
     * Fields are set first because bindPayWay and bindHeader read them rather than the response.
     */
    override fun bindData(view: View?, response: ChargeAlertVipData) {
        storeSvipDto = response.item
        payInfoList = response.payInfoList
        paySource = response.paySource
        thirdNewStyle = response.thirdNewStyle
        thirdSensorsData = response.thirdSensorsData

        if (thirdNewStyle) {
            viewBinding.payWay.adapter = thirdPayV726Adapter
        } else {
            viewBinding.payWay.adapter = thirdPayAdapter
        }
        // Runs before bindHeader; both start from the first channel, so the selected item and the
        // header match.
        bindPayWay()
        // Null when the list is null or empty; bindHeader then resolves the header without a
        // channel.
        val current = if (!payInfoList.isNullOrEmpty())  payInfoList!![0] else null
        bindHeader(current)
    }

    override fun onExpose() {
        val pageId = payParams.id
        // The flag is passed through unchanged; exposure passes true and the buy tap passes false.
        reportClick(pageId, true)
        reportRechargeClick()
    }

    override fun initView(view: View) {
        viewBinding = ShelfPopSvipLayoutBinding.bind(view)
        viewBinding.run {
            btnBuy.background = DrawableUtils.createGradientDrawable(
                btnBuy.context, intArrayOf(
                    Color.parseColor("#fce1a3"),
                    Color.parseColor("#f3bc69")
                ), GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DensityUtils.dp2px(25f)
            )
            val radius = DensityUtils.dpToPxFloat(8f)
            rechargeTip.background = DrawableUtils.createGradientDrawable(
                rechargeTip.context, intArrayOf(
                    Color.parseColor("#f87e24"),
                    Color.parseColor("#ff3355")
                ), GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, radius.toInt()
            ).apply {
                // Pairs run top-left, top-right, bottom-right, bottom-left; the zero pair leaves
                // only the bottom-left corner square.
                cornerRadii = floatArrayOf(
                    radius, radius,
                    radius, radius,
                    radius, radius,
                    0f, 0f,
                )
            }

            val radiusBottom = DensityUtils.dpToPxFloat(15f)
            bgViewBottom.background = DrawableUtils.createGradientDrawable(
                bgViewBottom.context, intArrayOf(
                    Color.parseColor("#12100e"), Color.parseColor("#12100e")
                ), GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, radiusBottom.toInt()
            ).apply {
                // Only the bottom two corners get the 15dp radius; both colors are the same, so
                // the fill is solid.
                cornerRadii = floatArrayOf(
                    0f, 0f,
                    0f, 0f,
                    radiusBottom, radiusBottom,
                    radiusBottom, radiusBottom,
                )
            }
            val mSpace = DensityUtils.dp2px(20f)
            // Adds a 20dp SimpleHGapItemDecorator to the channel list.
            payWay.addItemDecoration(SimpleHGapItemDecorator(0, mSpace, 0))
        }


        thirdPayAdapter = ThirdPayShelfVipAdapter(context)

        adjustTitleTextSize()

        viewBinding.closeIm.setOnClickListener { onCloseClick(it) }
        viewBinding.questionIm.setOnClickListener { onRuleClick(it) }
        viewBinding.btnBuy.setOnClickListener { onPayButtonClick(view, it) }
    }

    /**
     * Reports the tap, then calls closeListener; if no listener is set, the safe call does
     * nothing.
     */
    private fun onCloseClick(it: View) {
        val screenId = payParams.id
        val reportData = EventParams.EventParamsBuilder().params
        reportData.sensorsData = getSensorsData()
        TrackHelper.trackClick(it, screenId, reportData)
        closeListener?.onClose()
    }

    private fun onRuleClick(it: View) {
        // With no DTO bound there is no rule text, so no bubble is shown.
        storeSvipDto ?: return
        val bubbleTextPop = TipPopupWindow(context, storeSvipDto!!.ruleText, true)
        bubbleTextPop.setBgColor(Color.parseColor("#4b4b4b"))
        bubbleTextPop.setWidth(DensityUtils.dp2px(260f))
        bubbleTextPop.setCornerRadius(DensityUtils.dp(ApplicationInit.appContext, 5f))
        // Opens under the question icon with a 2dp downward offset.
        bubbleTextPop.showBelow(it, 0, DensityUtils.dp(ApplicationInit.appContext, 2f))
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPayButtonClick(view: View, it: View) {
        // Does nothing until a DTO is bound. The click is reported first, then PayLauncher
        // receives the DTO and the selected channel, which may be null.
        val p = storeSvipDto ?: return
        val pageId = payParams.id
        reportClick(pageId, false)

        val thirdPayInfo: ThirdPayInfo? = getSelectedPayInfo()
        val pop = p
        PayLauncher.startPay(context, pop, thirdPayInfo, paySource, payParams)
    }

    /**
     * Returns the remaining time only when it is positive; null or non-positive values give 0
     * (e.g. -5 gives 0, 30 gives 30).
     */
    private fun getActiveLeftTime(): Int {
        if (storeSvipDto?.activeData?.actLeftTime != null && storeSvipDto?.activeData?.actLeftTime!! > 0)
            return storeSvipDto?.activeData?.actLeftTime!!
        return 0
    }

    /**
     * Null and empty both give "".
     */
    private fun getEleSensorsData(): String {
        return storeSvipDto?.eleSensorsData?.takeUnless { it.isEmpty() } ?: ""
    }

    /**
     * Returns the DTO's sensorsData, or "" when it is null or empty.
     */
    private fun getSensorsData(): String {
        var sSensorsData = ""
        if (storeSvipDto?.sensorsData?.isNotEmpty() == true) {
            sSensorsData = storeSvipDto?.sensorsData!!
        }
        if (storeSvipDto?.sensorsData?.isNotEmpty() == true) {
            sSensorsData = storeSvipDto?.sensorsData!!
        }
        return sSensorsData
    }

    private fun getRechargeSensorsData(): String {
        return storeSvipDto?.rechargeSensorsData?.takeUnless { it.isEmpty() } ?: ""
    }

    /**
     * Takes the first selected item from the adapter for the current style, or null if nothing is
     * selected.
     */
    private fun getSelectedPayInfo(): ThirdPayInfo? {
        var thirdPayInfo: ThirdPayInfo? = null
        if (thirdNewStyle) {
            if (!thirdPayV726Adapter.selectItems.isNullOrEmpty()) {
                thirdPayInfo = thirdPayV726Adapter.selectItems[0]
            }
        } else {
            if (!thirdPayAdapter.selectItems.isNullOrEmpty()) {
                thirdPayInfo = thirdPayAdapter.selectItems[0]
            }
        }

        return thirdPayInfo
    }

    /**
     * Two or more channels show the list and report an exposure. One channel hides the list but is
     * still selected, so it is charged silently. Null or zero channels hide the list and select
     * nothing.
     */
    private fun bindPayWay() {
        val adapter = payWayAdapter
        adapter.setDataArray(payInfoList)
        // Elvis binds tighter than >, so a null list counts as size 0.
        if (payInfoList?.size ?: 0 > 1) {
            viewBinding.payWay.visibility = View.VISIBLE
            trackElement(true)
        } else {
            viewBinding.payWay.visibility = View.GONE
        }
        adapter.setItemClickListener {
            onPayWayClick(adapter, it)
        }
        // 如果有支付方式，则默认选中第一个
        if (!payInfoList.isNullOrEmpty()) {
            adapter.setSelectItem(payInfoList!![0])
        }
    }

    /**
     * Ignores views whose tag is not a ThirdPayInfo. Otherwise it selects the channel, rebuilds
     * the header for it and reports an element click.
     */
    private fun onPayWayClick(adapter: AbsRecycleViewAdapter<ThirdPayInfo, out AbsRecycleViewHolder<ThirdPayInfo>>, payView: View) {
        val payInfo = payView.tag as? ThirdPayInfo ?: return
        adapter.setSelectItem(payInfo)
        bindHeader(payInfo)
        trackElement(false)
    }

    private fun bindHeader(thirdPayInfo: ThirdPayInfo?) {
        // Returns early, leaving the previous texts, when no DTO is bound or no header DTO matches
        // the channel.
        val dto = storeSvipDto ?: return
        val header = SvipPayHelper.getDtoByPayInfo(dto, thirdPayInfo) ?: return
        viewBinding.titleTv.text = header.title
        // Posted so the gradient is sized to the title's measured bounds after the new text is
        // laid out.
        viewBinding.titleTv.post {
            applyTextGradient()
        }

        // An empty subtitle leaves whatever text the view already had.
        if (!header.subTitle.isNullOrEmpty()) {
            // A price subtitle is formatted by LocalPriceHelper, using the item id resolved from
            // itemId and allItems plus the code.
            val subtitle = if (!header.subTitleIsPrice) {
                header.subTitle
            } else {
                LocalPriceHelper.getPriceText(
                    header.subTitle,
                    PriceItemHelper.resolveItemId(header.itemId, header.allItems),
                    header.code
                )
            }

            viewBinding.subTitleTv.text = IconTextUtils.buildStyledText(
                context,
                subtitle,
                Color.parseColor("#fff1b2"),
                false,
                false,
                0
            )
        }

        // Hides the tip when the corner mark is null or empty.
        viewBinding.rechargeTip.visibility =
            if (TextUtils.isEmpty(header.cornerMark)) View.GONE else View.VISIBLE
        viewBinding.rechargeTip.text = header.cornerMark
        // The button text comes from storeSvipDto, not from the per-channel header.
        bindButtonText()
    }

    private fun adjustTitleTextSize() {
        // Screen type 12 gets 39sp, type 7 gets 33sp and any other type gets 35sp, converted to px
        // and set as a px size.
        var titleTextSize = if (DeviceConfig.screenType == 12) 39f else 35f
        if (DeviceConfig.screenType == 7) {
            titleTextSize = 33f
        }

        val targetSize = DensityUtils.sp2px(titleTextSize)
        viewBinding.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
    }

    private fun applyTextGradient() {
        val measuredHeight = viewBinding.titleTv.measuredHeight
        val paint = viewBinding.titleTv.paint
        // The gradient runs diagonally from the top-left to the bottom-right of the measured
        // bounds. CLAMP keeps the edge colors before 0.2 and after 0.8, with the lighter color
        // peaking at 0.49.
        val shader = LinearGradient(
            0f,
            0f,
            viewBinding.titleTv.measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            intArrayOf(
                Color.parseColor("#ffc55f"),
                Color.parseColor("#fff4b8"),
                Color.parseColor("#ffc55f"),
            ),
            floatArrayOf(0.2f, 0.49f, 0.8f),
            Shader.TileMode.CLAMP
        )
        paint.setShader(shader)
        // Needed because setting a shader on the paint does not redraw the view by itself.
        viewBinding.titleTv.postInvalidate()
    }

    private fun bindButtonText() {
        val buyButton = viewBinding.btnBuy
        val server = storeSvipDto
        // An empty button text returns without touching the button, so its earlier text remains.
        if (TextUtils.isEmpty(server!!.btnText)) return
        val result = SpannableStringBuilder()
        val sou = SpanUtils.SpanStyle(0)
        sou.relativeSize = 1.5f
        sou.textStyle = Typeface.BOLD

        // Any integer switches to price formatting. For example, "Open 30" contains 30, so
        // LocalPriceHelper formats it and integerSpan styles it. Text with no digits is instead
        // enlarged 1.5x and bolded as a whole.
        val priceItem = Pattern.compile("-?\\d+")
        val m55 = priceItem.matcher(server.btnText)
        val str55 = if (m55.find()) {
            SpanUtils.integerSpan(
                LocalPriceHelper.getPriceText(
                    server.btnText,
                    PriceItemHelper.resolveItemId(
                        server.itemId,
                        server.allItems
                    ),
                    server.code,
                    server.priceTitleFloat,
                    server.actualPriceYuan, true
                ), sou
            )
        } else {
            val len = server.btnText.length
            SpannableString(server.btnText).apply {
                setSpan(
                    RelativeSizeSpan(sou.relativeSize),
                    0,
                    len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(StyleSpan(sou.textStyle), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        result.append(str55)

        // A struck-through original price goes on a second line after "\n", only when
        // originalTitle is non-empty.
        if (!TextUtils.isEmpty(server.originalTitle)) {
            val str2 = SpannableString(
                LocalPriceHelper.getPriceText(
                    server.originalTitle,
                    PriceItemHelper.resolveItemId(
                        server.itemId, server.allItems
                    ),
                    server.code,
                    server.originalTitleFloat,
                    server.actualPriceYuan
                )
            )
            // 加划线
            val strikethroughSpan = StrikethroughSpan()
            str2.setSpan(strikethroughSpan, 0, str2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The text color is passed through ColorUtils.withAlpha at 0.6 before being applied.
            val theColor = ColorUtils.withAlpha(0xff783e18.toInt(), 0.6f)
            str2.setSpan(
                ForegroundColorSpan(theColor), 0, str2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The 12sp size is absolute, so this line stays small while the first line is
            // enlarged.
            str2.setSpan(
                AbsoluteSizeSpan(
                    DensityUtils.sp2px(12f).toInt()
                ), 0, str2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            result.append("\n").append(str2)
        }

        buyButton.text = result
    }

    private fun reportClick(eventCode: String?, qd: Boolean) {
        // Sends the remaining active time, the element and page sensors data, the event code and
        // the flag to TrackHelper.
        TrackHelper.trackPayEvent(
            viewBinding.root, null,
            getActiveLeftTime(),
            getEleSensorsData(),
            getSensorsData(), eventCode, qd
        )
    }

    private fun reportRechargeClick() {
        val screenId = payParams.id
        // Uses the recharge sensors data rather than the element data that reportClick sends.
        TrackHelper.trackExpose(viewBinding.root, null, getActiveLeftTime(), getRechargeSensorsData(), screenId)
    }

    /**
     * The older style delegates to SvipPayHelper with the page name. The new style sends
     * element_expose or element_click for the pay-channel element, built from thirdSensorsData.
     */
    private fun trackElement(isExpose:Boolean) {
        if (!thirdNewStyle) {
            SvipPayHelper.trackPayWay(thirdPayAdapter, payParams.name, isExpose)
            return
        }
        val ext = SensorsHelper.createEvent(TrackPages.PAY_CHANNEL_ELEMENT.id)
        // Only clicks carry a channel; exposures are sent without one.
        if (!isExpose) {
            val thirdPayInfo: ThirdPayInfo? = getSelectedPayInfo()
            thirdPayInfo?.also {
                // Stores the selected channel's payment_Channel under the key "zffs".
                ext!!.put("zffs", it.payment_Channel)
            }
        }
        // 手动赋值单次发送数据
        val reportData = EventParams.EventParamsBuilder().params
        reportData.sensorsData = thirdSensorsData
        SensorsHelper.addParams(ext, reportData)
        SensorsHelper.track(context, if (isExpose) "element_expose" else "element_click", ext)
    }

}
