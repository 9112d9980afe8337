/*
 * Shows a non-cancelable dialog that offers a VIP purchase and lets the user pick a third-party
 * payment channel before paying. The static show() builds the fragment and passes a
 * VipHolderCreator to DialogFragmentHelper. The nested DialogViewHolder must get initView before
 * bind2, because bind2 reads the lateinit viewBinding and thirdPayAdapter that initView sets.
 * bind2 chooses one of two channel adapters, fills the list and binds the first channel. Each
 * channel pick runs bindPayInfo and then bindPriceText; the buy button hands the chosen channel to
 * PayLauncher, and tracking goes through TrackHelper and SensorsHelper.
 */
package com.tormelin.returnpush

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.tormelin.frame.ActivityUtils
import com.tormelin.ApplicationInit
import com.tormelin.DeviceConfig
import com.tormelin.R
import com.tormelin.bookread.text.ExitReadingPopupWindow
import com.tormelin.bookread.text.readfile.ReadFileData
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.bookread.text.readfile.ThirdPayReturnVipAdapter
import com.tormelin.common.view.IconTextUtils
import com.tormelin.databinding.ReturnPushSvipLayoutBinding
import com.tormelin.frame.dialogfragment.BaseDialogFragment
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.frame.window.TipPopupWindow
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.data.StoreSvipDto
import com.tormelin.netprotocol.data.TagChargeInfoDto
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.pay.PayLauncher
import com.tormelin.pay.ThirdPayInfoV726Adapter
import com.tormelin.setting.SettingManager
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import com.tormelin.zone.ndaction.RequestPayNdAction
import dialogholder.BaseViewHolder
import drawable.DrawableUtils
import density.DensityUtils
import payresult.PayResultDispatcher
import price.PriceItemHelper
import stat.EventParams
import sensors.SensorsHelper
import res.SpanUtils
import res.SpanUtils.SpanStyle
import com.tormelin.analytics.TrackHelper
import tracking.TrackPages
import vip.SvipPayHelper
import java.util.regex.Pattern

/**
 * @desc 召回vip推送dialog
 */
class ReturnPushVipDialog : BaseDialogFragmentWithViewHolder<TagChargeInfoDto, ReturnPushVipDialog.DialogViewHolder>() {

    companion object {
        /**
         * Hands the reading data, exit listener and response to the holder creator, then returns
         * the fragment at once. Touch-outside and cancel dismissal are turned off after the
         * fragment is given to the helper.
         */
        @JvmStatic
        fun show(
            activity: AppCompatActivity,
            response: TagChargeInfoDto,
            listener1: ExitReadingPopupWindow.ExitReadingListener,
            readFileData: ReadFileData?
        ): BaseDialogFragment? {
            val dialogFragment = ReturnPushVipDialog()
            DialogFragmentHelper.show(activity, dialogFragment, VipHolderCreator(readFileData, listener1, response), TAG)
            dialogFragment.cancelOnTouchOutside = false
            dialogFragment.setCancelable(false)
            return dialogFragment
        }

        /**
         * Used both to show the fragment and as getDialogTag's result, so both refer to the same
         * tag.
         */
        const val TAG = "return_vip_tag"
    }

    override fun getDialogTag(): String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates return_push_svip_layout and keeps the state the click handlers share: the current
     * svip DTO, the channel list and the newStyle flag that chooses which adapter is live.
     */
    class DialogViewHolder(activity: FragmentActivity) : BaseViewHolder<TagChargeInfoDto>(activity, R.layout.return_push_svip_layout) {

        private lateinit var viewBinding: ReturnPushSvipLayoutBinding
        /**
         * Replaced by the channel-specific DTO each time bindPayInfo succeeds; the price text,
         * rule popup, buy button and every tracking getter read it.
         */
        var svipItem: StoreSvipDto? = null
        var payInfoList: ArrayList<ThirdPayInfo>? = null
        lateinit var thirdPayAdapter: ThirdPayReturnVipAdapter
        var itemDecorator: SimpleHGapItemDecorator? = null
        /**
         * Notified when the close icon is tapped, before the base class's closeCallback.
         */
        var cancelListener: ExitReadingPopupWindow.ExitReadingListener? = null
        /**
         * Passed unchanged to TrackHelper for expose and pay events.
         */
        var reader: ReadFileData? = null

        // 是否第三方支付新样式
        var newStyle: Boolean = false
        /**
         * Lazy, so the large-size adapter is built only when a new-style path first asks for it
         * through getActiveAdapter or getSelectedPayInfo.
         */
        private val third726Adapter by lazy {
            ThirdPayInfoV726Adapter(activity, ThirdPayInfoV726Adapter.ViewSize.LARGE, true)
        }

        /**
         * Taken from the bean in bind2 and passed to PayLauncher; RequestPayNdAction gets a
         * separate fixed source on the buy click.
         */
        var paySource: String = ""
        var thirdSensorsData: String? = ""
        /**
         * A fixed page; its id serves as the page id for every click, expose and pay event here,
         * and it is also given to PayLauncher.
         */
        val payCallback: TrackPages = TrackPages.RETURN_VIP_PAGE
        /**
         * A null bean returns early and keeps the earlier state. bindPayWay runs before
         * bindPayInfo, so the adapter's selection already points at the first channel when its
         * price is bound. For a list [A, B], A is selected, the list shows and A's prices are
         * drawn. For an empty list, bindPayInfo gets null and SvipPayHelper decides what to bind.
         */
        override fun bind2(v: View?, bean: TagChargeInfoDto?) {
            bean ?: return
            svipItem = bean.svipItem
            payInfoList = bean.payInfoList
            paySource = bean.paySource
            newStyle = bean.thirdNewStyle
            thirdSensorsData = bean.thirdSensorsData
            if (newStyle) {
                // Only the new style changes the decorator, which initView added, setting its gap
                // to 15 dp.
                itemDecorator?.setGap(DensityUtils.dpToPx(15f))
                viewBinding.payWay.adapter = third726Adapter
            } else {
                viewBinding.payWay.adapter = thirdPayAdapter
            }
            bindPayWay()
            var payInfo: ThirdPayInfo? = null
            if (!payInfoList.isNullOrEmpty()) {
                payInfo = payInfoList!![0]
            }
            bindPayInfo(payInfo)
        }

        /**
         * 根据屏幕类型设置标题字号
         */
        fun updateTitleSize() {
            var scale: Float
            var fontSize: Float
            when (DeviceConfig.screenType) {
                7 -> {
                    scale = 33f
                }
                12 -> {
                    scale = 39f
                }
                else -> {
                    scale = 35f
                }
            }
            fontSize = DensityUtils.dpToPxFloat(scale)
            viewBinding.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        }

        override fun initView(itemView: View) {
            viewBinding = ReturnPushSvipLayoutBinding.bind(itemView)
            val context = itemView.context
            // Buy button background: a left-to-right two-color gradient with a 25 dp radius.
            viewBinding.btnBuy.background = DrawableUtils.createGradient(
                viewBinding.btnBuy.context,
                intArrayOf(
                    Color.parseColor("#fce1a3"),
                    Color.parseColor("#f3bc69")
                ),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                0,
                DensityUtils.dp2px(25f)
            )

            val drawable = DrawableUtils.createGradient(
                itemView.context,
                intArrayOf(
                    Color.parseColor("#f87e24"),
                    Color.parseColor("#ff3355")
                ),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                0,
                0
            )
            val roundRadii =
                DensityUtils.dp(ApplicationInit.appContext, 8f).toFloat()
            // GradientDrawable takes corner radii as x/y pairs for top-left, top-right,
            // bottom-right and bottom-left. Here the last pair is zero, so the bottom-left corner
            // of the tip stays square and the other three are 8 dp.
            drawable.cornerRadii = floatArrayOf(
                roundRadii, roundRadii,
                roundRadii, roundRadii,
                roundRadii, roundRadii,
                0f, 0f
            )
            viewBinding.rechargeTip.background = drawable

            //初始化第三方支付方式列表
            val verticalSpace = DensityUtils.dpToPx(20f).toInt()
            // Kept in a field so bind2 can change its gap once the style is known.
            itemDecorator = SimpleHGapItemDecorator(0, verticalSpace, 0)
            viewBinding.payWay.addItemDecoration(itemDecorator!!)
            // Always created because the lateinit property must be set before bind2, even when the
            // new-style adapter ends up live.
            thirdPayAdapter = ThirdPayReturnVipAdapter(context)
            viewBinding.closeIm.setImageResource(R.drawable.dialog_close_icon_common_type_1)

            updateTitleSize()

            // Tracks the click with the DTO's sensors data, then calls cancelListener and then
            // closeCallback.
            viewBinding.closeIm.setOnClickListener {
                val sensorData = getSensorsData()
                val params = EventParams.EventParamsBuilder().params
                params.sensorsData = sensorData
                TrackHelper.trackClick(it, getPageId(), params)
                cancelListener?.onCancel()
                closeCallback?.onClose()
            }

            // Does nothing until a DTO is bound. Otherwise it shows the DTO's rule text in a 260
            // dp popup 2 dp below the icon.
            viewBinding.questionIm.setOnClickListener {
                svipItem?.let { info ->
                    val activity = ActivityUtils.getActivity(it)
                    val pop = TipPopupWindow(activity, info.ruleText, true)
                    pop.setAlpha(0)
                    pop.setBgColor(Color.parseColor("#4b4b4b"))
                    pop.setWidth(DensityUtils.dpToPx(260f))
                    pop.setCornerRadius(DensityUtils.dp(ApplicationInit.appContext, 5f))
                    pop.showBelow(it, 0, DensityUtils.dp(ApplicationInit.appContext, 2f))
                }
            }

            // A tap before any DTO is bound is ignored. The success handler is registered before
            // the pay starts, so a completed payment closes the dialog. The click is reported with
            // v1IsView false. The selected channel may be null when the adapter has no selection.
            viewBinding.btnBuy.setOnClickListener {
                if (svipItem == null) {
                    return@setOnClickListener
                }
                PayResultDispatcher.setOnPaySuccess {
                    closeCallback?.onClose()
                }

                //埋点
                val activity = ActivityUtils.getActivity(itemView)
                reportClick(getPageId(), false)
                RequestPayNdAction.paySource = "returnRecommend"
                val payInfo = getSelectedPayInfo()
                PayLauncher.startPay(activity, svipItem, payInfo, paySource, payCallback)
            }
            // The mask is shown only in night mode.
            viewBinding.nightMask.visibility = if (!SettingManager.getInstance().isNightMode()) View.GONE else View.VISIBLE
        }

        /**
         * The list shows only with two or more channels, since a single channel gives nothing to
         * choose. The click listener looks up the active adapter on each tap. Tapping the channel
         * that is already selected skips the rebind but still reports a click. The first channel
         * is selected by default.
         */
        private fun bindPayWay() {
            //第三方支付通道展示
            if (!payInfoList.isNullOrEmpty() && payInfoList!!.size > 1) {
                viewBinding.payWay.visibility = View.VISIBLE
            } else {
                viewBinding.payWay.visibility = View.GONE
            }
            val adapter = getActiveAdapter()
            adapter.setDataArray(payInfoList)
            adapter.setItemClickListener { v ->
                val item = v.tag
                if (item is ThirdPayInfo) {
                    if (!getActiveAdapter().isSelected(item)) {
                        getActiveAdapter().setSelectItem(item)
                        // A full refresh redraws the selection state of every row, not only the
                        // tapped one.
                        getActiveAdapter().notifyDataSetChanged()
                        bindPayInfo(item)
                    }
                    reportExpose(false)
                }
            }
            if (!payInfoList.isNullOrEmpty()) {
                adapter.setSelectItem(payInfoList?.get(0))
            }
        }

        /**
         * 绑定价格
         */
        private fun bindPayInfo(payInfo: ThirdPayInfo?) {
            // SvipPayHelper derives the DTO for this channel from the current svipItem, and the
            // result replaces it, so the next pick derives from this one. A null result leaves the
            // whole UI as it was. The gradient is posted because the title has no measured size
            // until layout. An empty subtitle keeps the earlier text. An empty corner mark hides
            // the tip.
            val bindSvipItem = SvipPayHelper.getDtoByPayInfo(svipItem, payInfo)
            bindSvipItem ?: return
            svipItem = bindSvipItem
            viewBinding.titleTv.text = bindSvipItem.title
            viewBinding.titleTv.post { applyTitleGradient() }
            if (!bindSvipItem.subTitle.isNullOrEmpty()) {
                var subTitle = bindSvipItem.subTitle
                if (bindSvipItem.subTitleIsPrice) {
                    subTitle = LocalPriceHelper.getPriceText(subTitle, PriceItemHelper.resolveItemId(bindSvipItem.itemId, bindSvipItem.allItems), bindSvipItem.code)
                }
                viewBinding.subTitleTv.text = IconTextUtils.buildStyledText(context, subTitle, Color.parseColor("#fff1b2"), false, false, 0)
            }
            viewBinding.rechargeTip.visibility = if (TextUtils.isEmpty(bindSvipItem.cornerMark)) View.GONE else View.VISIBLE
            viewBinding.rechargeTip.text = bindSvipItem.cornerMark
            bindPriceText()
        }

        /**
         * 绑定购买按钮上的价格
         */
        fun bindPriceText() {
            // The force-unwrap relies on the caller; bindPayInfo calls this only after setting a
            // non-null DTO. An empty btnText leaves the button text unchanged.
            val svipItem = svipItem!!
            if (!TextUtils.isEmpty(svipItem.btnText)
            ) {
                val builder = SpannableStringBuilder()
                val option = SpanStyle(Typeface.BOLD).apply {
                    relativeSize = 1.5f
                }
                // Any run of digits, with an optional minus sign, counts as a price. "Pay 30"
                // matches, so it goes through LocalPriceHelper with priceTitleFloat and the actual
                // yuan price. "Open now" has no digits and is drawn whole at 1.5× size in bold.
                val p = Pattern.compile("-?\\d+")
                //btnText的文本内容有包括数字，则需要使用底部价格替换
                val m = p.matcher(svipItem.btnText)
                val contentSpan = if (m.find()) {
                    SpanUtils.integerSpan(
                        LocalPriceHelper.getPriceText(
                            svipItem.btnText,
                            PriceItemHelper.resolveItemId(svipItem.itemId, svipItem.allItems),
                            svipItem.code,
                            svipItem.priceTitleFloat,
                            svipItem.getActualPriceYuan(),
                            true
                        ), option
                    )
                } else {
                    val length = svipItem.btnText.length
                    SpannableString(svipItem.btnText).apply {
                        setSpan(RelativeSizeSpan(option.relativeSize), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(option.textStyle), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                builder.append(contentSpan)

                // The original price goes on a second line with a strikethrough, a fixed 12 dp
                // size and a translucent color, after the same local-price conversion but with
                // originalTitleFloat.
                if (!TextUtils.isEmpty(svipItem.originalTitle)) {
                    builder.append("\n")
                    val originSpanStr = LocalPriceHelper.getPriceText(
                        svipItem.originalTitle,
                        PriceItemHelper.resolveItemId(svipItem.itemId, svipItem.allItems),
                        svipItem.code,
                        svipItem.originalTitleFloat,
                        svipItem.getActualPriceYuan()
                    )
                    val originSpan = SpannableString(originSpanStr).apply {
                        setSpan(StrikethroughSpan(), 0, originSpanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(
                            ForegroundColorSpan(
                                Color.parseColor(
                                    "#997d411b"
                                )
                            ), 0, originSpanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(DensityUtils.dpToPxFloat(12f).toInt()),
                            0,
                            originSpanStr.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    builder.append(originSpan)
                }
                viewBinding.btnBuy.text = builder
            }
        }

        /**
         * Returns actLeftTime only when it is positive. A null DTO, missing data, zero or a
         * negative value all give 0.
         */
        private fun getActiveLeftTime(): Int {
            val leftTime = svipItem?.activeData?.actLeftTime
            if (leftTime != null && leftTime > 0) {
                return leftTime
            }
            return 0
        }
        /**
         * On exposure: a pay event with v1IsView true, a channel-element expose (new style only),
         * and a page expose that carries the recharge sensors data.
         */
        override fun onExposed() {
            reportClick(getPageId(), true)
            reportExpose(true)
            TrackHelper.trackExpose(viewBinding.root, reader, getActiveLeftTime(), getRechargeSensorsData(), getPageId())
        }

        /**
         * Runs only for the new style. Only the click variant adds the selected channel's
         * payment_Channel under "zffs". The event name is element_expose or element_click, and
         * thirdSensorsData is added to either.
         */
        private fun reportExpose(isExpose: Boolean) {
            if (!newStyle) {
                return
            }
            val elementData = SensorsHelper.createEvent(TrackPages.PAY_CHANNEL_ELEMENT.id)
            if (!isExpose) {
                getSelectedPayInfo()?.let {
                    elementData!!.put("zffs", it.payment_Channel)
                }
            }
            val elementType = if (isExpose) {
                "element_expose"
            } else {
                "element_click"
            }
            val params = EventParams.EventParamsBuilder().params
            params.sensorsData = thirdSensorsData
            SensorsHelper.addParams(elementData, params)
            SensorsHelper.track(
                context,
                elementType,
                elementData
            )
        }

        /**
         * This getter and the two below return "" when the DTO or its field is null or empty.
         */
        private fun getEleSensorsData(): String {
            return (svipItem?.eleSensorsData).takeIf { it.isNullOrEmpty().not() } ?: ""
        }

        private fun getSensorsData(): String {
            return (svipItem?.sensorsData).takeIf { it.isNullOrEmpty().not() } ?: ""
        }

        private fun getRechargeSensorsData(): String {
            return (svipItem?.rechargeSensorsData).takeIf { it.isNullOrEmpty().not() } ?: ""
        }

        /**
         * Reads the first selected item of whichever adapter matches newStyle and returns null
         * when nothing is selected. The cast assumes the adapter holds ThirdPayInfo items.
         */
        private fun getSelectedPayInfo(): ThirdPayInfo? {
            // 待选取的thirdPayInfo
            val selectPayInfo = if (newStyle) {
                val items = third726Adapter.getSelectItems()
                if (items.isNullOrEmpty()) {
                    null
                } else {
                    items.first() as ThirdPayInfo
                }
            } else {
                val items = thirdPayAdapter.getSelectItems()
                if (items.isNullOrEmpty()) {
                    null
                } else {
                    items.first() as ThirdPayInfo
                }
            }
            return selectPayInfo
        }

        /**
         * onExposed calls this with v1IsView true and the buy button with false; the flag is
         * passed on to TrackHelper unchanged.
         */
        private fun reportClick(pageId: String, v1IsView: Boolean) {
            val leftTime = getActiveLeftTime()
            TrackHelper.trackPayEvent(
                viewBinding.root,
                reader,
                leftTime,
                getEleSensorsData(),
                getSensorsData(),
                pageId,
                v1IsView
            )
        }


        private fun getPageId(): String {
            return payCallback.id
        }

        /**
         * The shared base type lets bindPayWay and its click listener treat both adapters the same
         * way.
         */
        private fun getActiveAdapter(): AbsRecycleViewAdapter<ThirdPayInfo, out AbsRecycleViewHolder<ThirdPayInfo>> {
            return if (newStyle) {
                third726Adapter
            } else {
                thirdPayAdapter
            }
        }

        /**
         * The local names are swapped, so the gradient runs from the top-left corner to
         * (measuredWidth, measuredHeight), a diagonal. For a 300×60 px title it ends at (300, 60).
         * The stops at 0.2, 0.49 and 0.8 with CLAMP keep both ends a solid color. postInvalidate
         * redraws the title with the new shader.
         */
        private fun applyTitleGradient() {
            val width = viewBinding.titleTv.measuredHeight
            val height = viewBinding.titleTv.measuredWidth
            val bitmap = LinearGradient(
                0f, 0f,
                height.toFloat(), width.toFloat(), intArrayOf(
                    Color.parseColor("#ffc55f"), Color.parseColor("#fff4b8"),
                    Color.parseColor("#ffc55f")
                ), floatArrayOf(0.2f,0.49f,0.8f), Shader.TileMode.CLAMP
            )
            viewBinding.titleTv.paint.setShader(bitmap)
            viewBinding.titleTv.postInvalidate()
        }
    }
}
