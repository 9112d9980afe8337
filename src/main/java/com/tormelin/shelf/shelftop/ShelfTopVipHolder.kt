/*
 * Renders the SVIP card at the top of the bookshelf from a StoreSvipDto and turns taps into a pay
 * request. initView creates the binding, styles the gradient button and the corner tip, installs
 * rounded clipping and makes the whole card clickable. bindData needs that binding; it fills the
 * titles, the corner mark and a price-aware button text, then reports an exposure. On tap,
 * onVipClick builds a RequestPayNdAction from the item's fields, submits a SuccessCallback to
 * Loader, jumps to the built action and reports the click through holderEvent.
 */
package com.tormelin.shelf.shelftop

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewStub
import androidx.core.view.isVisible
import com.tormelin.ApplicationInit
import com.tormelin.bookshelf.BookshelfBaseHolder
import com.tormelin.bookshelf.ShelfAdViewHolder
import com.tormelin.common.view.StyleTextHelper
import com.tormelin.databinding.ShelfTopVipItemLayoutBinding
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.data.StoreSvipDto
import com.tormelin.zone.ndaction.RequestPayNdAction
import common.ViewUtils
import density.DensityUtils
import drawable.DrawableUtils
import effects.ViewEffects
import loader.Loader
import navigation.UrlJumper
import price.PriceItemHelper
import tracking.ExposureHelper
import tracking.PageSource
import java.util.regex.Matcher
import java.util.regex.Pattern

class ShelfTopVipHolder(
    val viewStub: ViewStub,
    val reload: ShelfAdViewHolder.Reload,
    val holderEvent: BookShelfTopGroupViewHolder.HolderEvent
) : BookshelfBaseHolder<StoreSvipDto>(viewStub) {

    private var binding: ShelfTopVipItemLayoutBinding? = null

    /**
     * Copied into the pay builder's source on each tap. It stays empty unless it is set from
     * outside.
     */
    var source: String? = ""

    override fun initView(rootView: View?) {
        val parent = rootView ?: return
        binding = ShelfTopVipItemLayoutBinding.bind(parent)
        binding?.let { binding ->
            binding.actionTv.background = DrawableUtils.createGradient(
                binding.rootLayout.context,
                intArrayOf(Color.parseColor("#fdeacd"), Color.parseColor("#f0c192")),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                0,
                DensityUtils.dp(15f)
            )
            ViewEffects.onLayout(binding.rootLayout) {
                binding.rootLayout.apply {
                    clipToOutline = true
                    outlineProvider = RoundOutlineProvider()
                }
            }
            binding.tipTv.background = DrawableUtils.createCorners(
                binding.rootLayout.context,
                Color.parseColor("#f6d4a3"),
                0,
                0,
                ViewUtils.dipToPx(ApplicationInit.appContext, 6f).let {
                    floatArrayOf(
                        it,
                        it,
                        0f,
                        0f,
                        it,
                        it,
                        0f,
                        0f
                    )
                }
            )
            binding.rootLayout.setOnClickListener { onVipClick(this, it) }
        }
    }

    private fun onVipClick(item: ShelfTopVipHolder, view: View) {
        // The fast-click window is keyed by the tapped view's hashCode with 800 ms. The tap is
        // dropped when ViewUtils.isFastClick returns false.
        if (!ViewUtils.isFastClick(
                view.hashCode(),
                800
            )
        ) return

        val dto = item.item ?: return
        val builder = RequestPayNdAction.Builder().apply {
            code = dto.code
            shopItem = dto.shopItem.toString()
            itemId = dto.itemId
            price = dto.price
            actualPrice = dto.actualPrice
            id = dto.id.toInt()
            source = item.source
            rechargeSensorsData = dto.rechargeSensorsData
            customData = dto.customData
            referSource = PageSource.Default.value
        }
        // build() turns the fields above into the action that UrlJumper.jump opens. The callback
        // is submitted to Loader before that jump.
        val format = builder.build()
        Loader.submit(SuccessCallback(item))
        UrlJumper.jump(view, format)
        item.holderEvent.onActionClick()
    }

    override fun bindData(rootView: View?, item: StoreSvipDto?) {
        val binding = this.binding ?: return
        if (item == null) return
        // A null or empty subtitle hides the view rather than showing blank text. The corner tip
        // below is hidden the same way when cornerMark is empty.
        if (item.subTitle.isNullOrEmpty()) {
            binding.subTitle.isVisible = false
        } else {
            val middleTitle = StyleTextHelper.createStyledText(
                binding.rootLayout.context,
                item.subTitle,
                Color.parseColor("#ffce25"),
                false,
                false,
                0
            )
            binding.subTitle.isVisible = true
            binding.subTitle.text = middleTitle
        }
        binding.titleTv.text = item.title
        binding.tipTv.apply {
            text = item.cornerMark
            isVisible = !item.cornerMark.isNullOrEmpty()
        }
        // Any run of digits, with an optional minus sign, marks the button text as holding a
        // price. For example, "Join 30" matches "30", so the size drops to 9sp and
        // LocalPriceHelper rebuilds the text from the item's price fields. "Open now" has no
        // digits, so it keeps 12sp and its text unchanged.
        val pricePattern: Pattern = Pattern.compile("-?\\d+")
        var buttonText = item.btnText
        val priceMatcher: Matcher = pricePattern.matcher(buttonText)
        if (priceMatcher.find()) {
            // sp改变
            binding.actionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spFloat(9f))
            buttonText =
                LocalPriceHelper.getPriceText(
                    buttonText,
                    PriceItemHelper.priceFor(item.itemId, item.allItems),
                    item.code,
                    item.priceTitleFloat,
                    item.actualPriceYuan,
                    true
                );
        } else {
            binding.actionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spFloat(12f))
        }
        // The styled text is built with a 12sp size in both branches, while the setTextSize calls
        // above set the view's own base size.
        val actionSpan = StyleTextHelper.createSizedText(
            binding.rootLayout.context,
            buttonText,
            0,
            DensityUtils.spFloat(12f),
            false,
            true
        )
        binding.actionTv.text = actionSpan
        updateStatus()
    }

    private fun updateStatus() {
        val item = this.item;
        // A missing activeData or actLeftTime is reported as 0. This exposure is reported on every
        // bindData call.
        val leftTime = item?.activeData?.actLeftTime
        ExposureHelper.exposeCard(binding?.rootLayout, leftTime?.toInt() ?: 0, item?.rechargeSensorsData, PageSource.Default.value)
    }

    class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            if (view != null && outline != null) {
                outline.setRoundRect(0, 0, view.width, view.height, DensityUtils.dp(8f))
            }
        }
    }

    class SuccessCallback(private val holder: ShelfTopVipHolder) : Loader.Callback {
        override fun onStart() {
        }

        /**
         * Every result is forwarded to onSuccess, whatever it contains, and onSuccess tells
         * holderEvent that payment succeeded.
         */
        override fun onResult(result: Loader.Result?) {
            onSuccess()
        }

        override fun onSuccess() {
            holder.holderEvent.onPaySuccess()
        }

    }
}
