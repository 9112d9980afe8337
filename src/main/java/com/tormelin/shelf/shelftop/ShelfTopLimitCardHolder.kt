/*
 * Renders the limited-free card at the top of the bookshelf from a CardFreeBearLimit item and
 * turns taps into a pay jump. initView must run first: it creates the view binding, styles the
 * button and tip, installs rounded clipping and wires the clicks. bindData does nothing until that
 * binding exists. A tap on the card or the button reaches onCardClick, which submits a
 * SuccessCallback to Loader, opens the item's href and reports the click through holderEvent. The
 * callback reports payment success through that same holderEvent.
 */
package com.tormelin.shelf.shelftop

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewStub
import com.tormelin.ApplicationInit
import com.tormelin.bookshelf.BookshelfBaseHolder
import com.tormelin.bookshelf.ShelfAdViewHolder
import com.tormelin.common.view.StyleTextHelper
import com.tormelin.databinding.ShelfTopLimitCardItemLayoutBinding
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.data.CardFreeBearLimit
import com.tormelin.zone.ndaction.NdActionHelper
import com.tormelin.zone.ndaction.RequestPayNdAction
import common.ViewUtils
import density.DensityUtils
import drawable.DrawableUtils
import effects.ViewEffects
import loader.Loader
import navigation.UrlJumper
import tracking.PageSource

/**
 * 限免卡
 */
class ShelfTopLimitCardHolder(
    val viewStub: ViewStub,
    val reload: ShelfAdViewHolder.Reload,
    val holderEvent: BookShelfTopGroupViewHolder.HolderEvent
) : BookshelfBaseHolder<CardFreeBearLimit>(viewStub) {

    private var binding: ShelfTopLimitCardItemLayoutBinding? = null

    var source: String? = ""

    override fun initView(rootView: View?) {
        val parent = rootView ?: return
        binding = ShelfTopLimitCardItemLayoutBinding.bind(parent)
        binding?.let { binding ->
            binding.actionTv.background = DrawableUtils.createSolid(
                binding.rootLayout.context,
                Color.parseColor("#d08441"),
                0,
                0,
                DensityUtils.dp(15f)
            )
            // The outline is installed once the root has been laid out. RoundOutlineProvider reads
            // the view's current width and height each time the outline is requested, which gives
            // 8dp rounded corners.
            ViewEffects.onLayout(binding.rootLayout) {
                binding.rootLayout.apply {
                    clipToOutline = true
                    outlineProvider = RoundOutlineProvider()
                }
            }
            binding.tipTv.background = DrawableUtils.createCorners(
                binding.rootLayout.context,
                Color.parseColor("#ffc13e"),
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
            binding.actionTv.setOnClickListener {
                onCardClick(binding, this, it)
            }
            // Card taps are routed through the button's performClick. Both paths therefore share
            // onCardClick and its fast-click check, which is keyed by the button id.
            binding.rootLayout.setOnClickListener {
                triggerClick(binding, it)
            }
        }
    }

    private fun triggerClick(binding: ShelfTopLimitCardItemLayoutBinding, view: View) {
        binding.actionTv.performClick()
    }

    private fun onCardClick(
        binding: ShelfTopLimitCardItemLayoutBinding,
        item: ShelfTopLimitCardHolder,
        view: View
    ) {
        // Continues only when ViewUtils.isFastClick returns true for the button id with an 800 ms
        // window.
        if (!ViewUtils.isFastClick(binding.actionTv.id, 800)) return

        val dto = item.item ?: return
        // referSource is written on RequestPayNdAction itself rather than on a builder instance.
        RequestPayNdAction.referSource = PageSource.Default.value
        Loader.submit(SuccessCallback(item))
        UrlJumper.jump(view, dto.href)
        item.holderEvent.onActionClick()

    }

    override fun bindData(rootView: View?, item: CardFreeBearLimit?) {
        // Returns without changes when initView has not created the binding, when item is null, or
        // when the view's context is already destroyed.
        val binding = this.binding ?: return
        if (item == null) return
        val context: Context? = binding.rootLayout.context
        val isDestroyed = ViewUtils.isContextDestroyed(context)
        if (isDestroyed)
            return
        binding.tipTv.text = item.tip
        binding.subTitle.text = StyleTextHelper.createStyledText(
            context,
            item.timesTitle, Color.parseColor("#bb2000"), false, false, 0
        )
        // The price is extracted from the action parsed out of the href. The title is rewritten by
        // LocalPriceHelper only when btnTitleIsPrice is set and that price is non-empty; otherwise
        // btnTitle is shown as is.
        val ndAction = NdActionHelper.Parser.parse(item.href, null)
        val pricesText = RequestPayNdAction.extractPrice(ndAction)
        var buttonText = item.btnTitle
        if (item.btnTitleIsPrice && !TextUtils.isEmpty(pricesText)) {
            buttonText = LocalPriceHelper.getPriceText(item.btnTitle, pricesText, 0);
        }
        val actionSpan = StyleTextHelper.createStyledText(
            context,
            buttonText,
            0,
            false,
            true,
            DensityUtils.spFloat(12f).toInt()
        )
        binding.actionTv.text = actionSpan
    }

    class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            if (view != null && outline != null) {
                outline.setRoundRect(0, 0, view.width, view.height, DensityUtils.dp(8f))
            }
        }
    }

    class SuccessCallback(private val holder: ShelfTopLimitCardHolder) : Loader.Callback {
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
