/*
 * Shows a payment-result prompt with confirm and cancel buttons, styled for day or night mode. The
 * caller sets dayMode and listener before showing it. initView binds the layout, applies the theme
 * and builds rounded backgrounds. Each button forwards to the listener and then dismisses the
 * dialog. The listener is cleared when the view is destroyed.
 */
package com.tormelin.pay

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.common.ThemeUtil
import com.tormelin.databinding.ThirdResultDialogLayoutBinding
import com.tormelin.frame.dialogfragment.BaseDialogFragment
import util.ActivityUtil
import display.DensityUtil
import drawable.DrawableUtils

class ThirdResultDialog : BaseDialogFragment() {
    companion object {
        const val TAG = "THIRD_RESULT"
    }

    /**
     * Read only in initView, so it must be set before the view is created. It defaults to day.
     */
    var dayMode: Boolean = true

    override fun getLayoutId(): Int = R.layout.third_result_dialog_layout

    override fun isFullScreen(): Boolean = false

    /**
     * Cleared in onDestroyView, so a recreated view has no listener unless the caller sets it
     * again.
     */
    var listener: ResultListener? = null

    private var binding: ThirdResultDialogLayoutBinding? = null

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    override fun initView(view: View?) {
        if (view == null) {
            return
        }

        // Touches outside the dialog do not close it, so the user must pick one of the two
        // buttons.
        widthRatio = 0.8f
        keepScreenOn = false
        setCancelableOnTouch(false)

        ThemeUtil.applyDayMode(view, dayMode)

        binding =
            ThirdResultDialogLayoutBinding.bind(view)
        binding?.apply {
            // The container gets a 7dp rounded background, light in day mode and dark at night.
            DrawableUtils.createShape(
                activity,
                Color.parseColor(if (dayMode) "#FFFFFF" else "#3b3b3b"),
                0,
                0,
                DensityUtil.dpToPx(7f)
            ).let {
                container.background = it
            }

            // The confirm button uses a left-to-right two-colour gradient, with a darker pair at
            // night. Both buttons use an 18dp corner radius.
            val colors =
                if (dayMode) intArrayOf(Color.parseColor("#f966a9"), Color.parseColor("#f94698"))
                else intArrayOf(Color.parseColor("#c75186"), Color.parseColor("#c7397a"))
            DrawableUtils.createGradient(
                activity,
                colors,
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                0,
                ActivityUtil.dipToPx(ApplicationInit.appContext, 18f)
            ).let {
                btnConfirm.background = it
            }
            val grayColor =
                if (dayMode) Color.parseColor("#ededed") else Color.parseColor("#33ffffff")
            DrawableUtils.createShape(
                activity,
                grayColor,
                0,
                0,
                ActivityUtil.dipToPx(ApplicationInit.appContext, 18f),
            ).let {
                btnCancel.background = it
            }
            // The listener runs before dismiss. A null listener means the button only dismisses.
            btnConfirm.setOnClickListener {
                listener?.onConfirm()
                dismiss()
            }
            btnCancel.setOnClickListener {
                listener?.onCancel()
                dismiss()
            }
        }
    }

    interface ResultListener {
        fun onConfirm()
        fun onCancel()
    }
}
