/*
 * Shows a half-screen offer to recharge and unlock a limited chapter. initView binds the layout
 * once, applies the theme colours to the panel, pay button and close icon, and wires both click
 * handlers. bindData then fills the texts and a localized price label from the bound
 * HalfScreenExtraAdPopVo. A tap on pay runs the item's button action and registers a pay listener
 * that closes the dialog and passes the result to RechargeUnlockDataHelper. bindData returns early
 * while binding is null, so it only has an effect after initView has run.
 */
package com.tormelin.bookread.text.advertise

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tormelin.ApplicationInit
import com.tormelin.ActivityUtils
import com.tormelin.R
import com.tormelin.common.ThemeUtil
import com.tormelin.bookread.text.readfile.ChapterInfo
import com.tormelin.databinding.RechargeToUnlockLimitedChapterDialogLayoutBinding
import com.tormelin.frame.pay.PayManager
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.netprotocol.data.HalfScreenExtraAdPopVo
import com.tormelin.zone.ndaction.NdActionHandler
import com.tormelin.zone.ndaction.RequestPayNdAction
import contextutil.ContextHelper
import display.DensityUtil
import drawable.DrawableUtils
import action.ActionHelper
import app.adtracking.SensorsConstants
import util.ActivityUtil
import viewholder.BindableViewHolder
import java.lang.ref.WeakReference

class RechargeUnlockViewHolder(activity: FragmentActivity) :
    BindableViewHolder<HalfScreenExtraAdPopVo>(activity, R.layout.recharge_to_unlock_limited_chapter_dialog_layout) {

    /**
     * Set only in initView; bindData and the click handlers do nothing useful until it is
     * non-null.
     */
    private var binding: RechargeToUnlockLimitedChapterDialogLayoutBinding? = null

    val fragmentActivity = activity

    /**
     * Resolved from the context on every read rather than cached, so it follows whatever
     * getContext currently returns.
     */
    private val activity: Activity
        get() = ActivityUtils.getActivity(getContext())

    /**
     * Has to be assigned before the holder is exposed, because runButtonAction skips exposure
     * tracking while it is null.
     */
    var chapter: ChapterInfo? = null

    override fun bindData(view: View?, vo: HalfScreenExtraAdPopVo?) {

        // A missing view, missing data or a layout that was never bound leaves the views
        // untouched; a finishing activity is checked next for the same reason.
        if (view == null || vo == null || binding == null) return
        val activity = this.activity
        if (ActivityUtil.isFinishing(activity)) return

        binding?.run {
            titleText.text = vo.title
            subTitleText.text = vo.subTitle
            contentText.text = vo.content

            // The price and currency are read out of the button's action, so the label shows the
            // same price that the pay action will request; LocalPriceHelper combines them with
            // btnText.
            val handler = NdActionHandler.ActionRequest(vo.btnNdaction)

            val toCurrentPrice = RequestPayNdAction.getPrice(handler)
            val toCurrentCurrency: String? = RequestPayNdAction.getCurrency(handler)

            payButton.text = LocalPriceHelper.getPriceText(
                vo.btnText,
                toCurrentPrice,
                toCurrentCurrency
            )

            tipText.text = vo.tip
        }
    }

    override fun initView(view: View) {

        binding = RechargeToUnlockLimitedChapterDialogLayoutBinding.bind(view)

        val isDayMode = this.isDayMode
        ThemeUtil.applyTheme(view, isDayMode)

        binding?.run {

            val btView = contentPanel
            // The panel is white in day mode and dark grey otherwise, with 20 dp corners.
            val tvBackgroundColor =
                if (isDayMode) Color.WHITE else Color.parseColor("#252525")
            val bg = DrawableUtils.create(
                getContext(),
                tvBackgroundColor,
                0,
                0,
                DensityUtil.dpToPx(20F)
            )

            btView.background = bg

            val radius = ActivityUtil.dipToPx(ApplicationInit.appContext, 33f)
            // The two gradient stops are darker in night mode; the gradient runs left to right.
            val colors = if (isDayMode) intArrayOf(
                Color.parseColor("#f967aa"),
                Color.parseColor("#f94798")
            ) else intArrayOf(
                Color.parseColor("#c75186"),
                Color.parseColor("#c7397a")
            )

            val nextTvBg =
                DrawableUtils.createGradient(activity, colors, GradientDrawable.Orientation.LEFT_RIGHT)
            nextTvBg.cornerRadius = radius.toFloat()
            payButton.background = nextTvBg

            payButton.setOnClickListener { btView ->

                val min500Clicked = ActivityUtil.canClick(btView.id, 500)
                // Taps on this view id that come too soon after the previous accepted one are
                // dropped, which keeps a double tap from starting two payments.
                if (!min500Clicked) return@setOnClickListener

                // Uses the most recently bound item; a tap before any bindData does nothing.
                val data = data ?: return@setOnClickListener

                val activity = ContextHelper.findActivity(btView)
                if (ActivityUtil.isFinishing(activity)) return@setOnClickListener

                // The referer is set before the action runs, so the pay flow the action starts can
                // attribute itself to this dialog.
                RequestPayNdAction.payReferer = SensorsConstants.RECHARGE_UNLOCK.value

                val ndAction = data.btnNdaction

                ActionHelper.execute(activity, ndAction, null)

                // Both references are weak, so the listener held by PayManager does not keep the
                // dialog or the activity alive after they are gone.
                val dialogRef =
                    WeakReference(closeListener)

                val activityWeakReference =
                    WeakReference(activity)

                PayManager.setPayListener(
                    object : PayManager.PayListener {
                        override fun onSuccess() {
                        }

                        // The result is ignored once the activity has been collected or is
                        // finishing; otherwise the dialog closes first and the result is handled
                        // afterwards.
                        override fun onPayResult(payInfo: PayManager.PayInfo) {
                            val latestActivity =
                                activityWeakReference.get() ?: return
                            if (ActivityUtil.isFinishing(latestActivity)) return

                            dialogRef.get()?.onClose()

                            RechargeUnlockDataHelper.handlePayResult(
                                latestActivity,
                                payInfo
                            )
                        }

                        override fun onFailure() {
                        }
                    }
                )
            }

            // The close icon is tinted light grey in day mode and darker grey at night.
            val nextTvBg2 = Color.parseColor(if (isDayMode) "#d8d8d8" else "#787878")

            val closeDrawable =
                DrawableUtils.getTintedDrawable(activity, nextTvBg2, R.drawable.welfare_bottom_float_close)

            closeButton.setImageDrawable(closeDrawable)
            closeButton.setOnClickListener { closeListener.onClose() }

            // Strike-through on the tip text
            tipText.paint.flags = tipText.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        }
    }

    override fun onExpose() {
        runButtonAction()
    }

    /**
     * Reports an exposure of the button action, tagged as the recharge-unlock source. It returns
     * without tracking when there is no item view, no bound data or no chapter.
     */
    private fun runButtonAction() {
        val context = itemView ?: return
        val vo = data
            ?: return

        val chapter = chapter
            ?: return

        NdActionHandler.trackExposure(
            vo.btnNdaction,
            context,
            SensorsConstants.RECHARGE_UNLOCK.value,
            chapter
        )
    }
}
