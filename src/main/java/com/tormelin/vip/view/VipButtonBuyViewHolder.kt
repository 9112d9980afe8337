/*
 * Binds a VIP page item to a buy button and a corner badge. The badge is hidden when the item has
 * no corner mark. The button label is a spannable price: if LocalPriceHelper returns buyText
 * unchanged, the text goes through RichTextParser with a bold, 1.5× default style; otherwise only
 * the numbers in it get that style. An original price, when present, is added after it in a small
 * struck-through span. A click clears PAY_RESULT from the event bus, sets the pay position and
 * then runs the item's ndaction.
 */
package com.tormelin.vip.view

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.tormelin.R
import com.tormelin.common.view.RichTextParser
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.data.VipPageItemVo
import com.tormelin.pay.PayEvents
import com.tormelin.utilfile.view.AbsViewHolder
import com.tormelin.zone.ndaction.NdActionUrl
import com.tormelin.zone.ndaction.RequestPayNdAction
import density.DensityUtils
import events.EventBusHelper
import graphics.DrawableUtils
import position.PayPosition
import ui.NdActionHelper
import ui.SpanUtils

class VipButtonBuyViewHolder(view: View) : AbsViewHolder<VipPageItemVo>(view) {

    /**
     * Lazy, so the badge view is found and its 7dp background drawable is built once, on the first
     * cornerTv access in bindData.
     */
    private val cornerView: TextView by lazy {
        (findView(R.id.corner_tv) as TextView).apply {
            val cornerRadius = DensityUtils.dpToPx(7F)
            // The per-corner radii set below replace this single radius on the returned drawable.
            val drawable = DrawableUtils.createGradientDrawable(
                context,
                Color.parseColor("#fc4435"), // color
                0,
                0,
                cornerRadius
            ) // radius

            // 设置左下角为直角
            drawable.setCornerRadii(
                floatArrayOf(
                    cornerRadius.toFloat(), // top left radius
                    cornerRadius.toFloat(), // top left radius
                    cornerRadius.toFloat(), // top right radius
                    cornerRadius.toFloat(), // top right radius
                    cornerRadius.toFloat(), // bottom right radius
                    cornerRadius.toFloat(), // bottom right radius
                    0F, // bottom left radius
                    0F  // bottom left radius
                )
            )

            background = drawable
        }
    }

    /**
     * Looked up when the holder is built, unlike the badge.
     */
    val buyButton: TextView = findView(R.id.tv_pay) as TextView

    override fun bindData() {
        // With no data the method returns at once and the views keep what they showed before.
        val vipData = data ?: return
        cornerTv.apply {
            // GONE means a hidden badge takes up no layout space.
            if (vipData.cornerMark.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                cornerTv.text = vipData.cornerMark
                visibility = View.VISIBLE
            }
        }

        // The parsed action is used only to get the support pay URL that both getPriceText calls
        // take.
        val ndaction = NdActionUrl.Parser.parse(vipData.ndaction, null)
        val supportPayUrl: String? = RequestPayNdAction.getSupportPayUrl(ndaction)

        val priceDefaultOption =
            SpanUtils
                .SpanOptions()
                .apply {
                    textStyle = Typeface.BOLD
                    textSizeScale = 1.5f
                }

        val priceBuilder = SpannableStringBuilder()
        val buyText = LocalPriceHelper.getPriceText(
            vipData.buyText,
            supportPayUrl,
            0,
            vipData.priceTextFloat,
            vipData.actualPriceYuan,
            true
        )
        // An equal string means the helper left the text unchanged, so it is treated as rich
        // markup. Any other result gets the number styling below.
        if (buyText == vipData.buyText) {
            val imageStringInfo =
                RichTextParser.parse(
                    buyText,
                    priceDefaultOption
                )
            priceBuilder.append(imageStringInfo)
        } else {
            // 对价格文案中的数字应用样式
            val priceContent = SpanUtils.createSpan(
                buyText,
                "[-+]?[0-9]*\\.?[0-9]+",
                priceDefaultOption,
                Color.WHITE
            )
            // The pattern matches each signed or decimal number. For "Pay 9.99 now", only "9.99"
            // gets the bold, 1.5× style.
            priceBuilder.append(priceContent)
        }
        val originalPriceText = vipData.originalPriceText
        // A null or empty original price adds nothing to the label.
        if (!originalPriceText.isNullOrEmpty()) {
            val iconDawnTxtOption = SpanUtils.SpanOptions().apply {
                textSize = DensityUtils.spToPx(12F).toInt()
                textColor = Color.parseColor("#9981350D")
                strikethrough = true
            }

            // Two spaces separate the current price from the struck-through original price.
            val pre = "  "
            val appendText = SpanUtils.createSpan(LocalPriceHelper.getPriceText(
                vipData.originalPriceText,
                supportPayUrl,
                0,
                vipData.originalPriceTextFloat,
                vipData.actualPriceYuan,
            ),
                null,
                iconDawnTxtOption,
                Color.WHITE
            )
            priceBuilder.append(pre).append(appendText)
        }

        buyButton.text = priceBuilder
        buyButton.setOnClickListener {
            // PAY_RESULT is cleared from the bus before the new payment starts. The static
            // payPosition is written before execute so it is already set when the action runs.
            EventBusHelper.clear(null, PayEvents.PAY_RESULT)
            RequestPayNdAction.payPosition = PayPosition.VIP_PAGE.value
            NdActionHelper.execute(it, vipData.ndaction)
        }
    }

    override fun onRecycle() {

    }

    /**
     * Reading this triggers the lazy cornerView, so the badge background is built on first access.
     */
    val cornerTv: TextView
        get() {
            return cornerView
        }
}
