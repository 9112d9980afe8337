/*
 * Shows a non-draggable floating widget at the bottom-right of the activity for a suspension task:
 * its icon, button text and reward number. show() first calls ensureView(), which inflates the
 * binding and configures the magnet helper the first time, then makes the widget visible, attaches
 * it and tracks an exposure event. hide() and onDetach() hide and detach it, and destroy() also
 * removes it. Clicks go to ViewCallBack, either as a countdown click or, after a tracked click
 * event, as a task click.
 */
package com.tormelin.welfare.holder

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.common.data.DrawablePulloverFactory
import com.tormelin.databinding.WelfareFloatRightViewLayoutBinding
import com.tormelin.netprotocol.data.SuspensionTaskVo
import com.tormelin.welfare.view.floatingview.FloatingMagnetView
import m0.SensorsTracker
import m0.TrackPage
import density.DensityUtils
import r3.ScreenUtils
import x3.ResUtils
import x7.FloatingClickListener
import x7.MagnetViewHelper

/**
 * 福利-右下角挂件
 */
class RightFloatViewHolder(val activity: AppCompatActivity, val viewCallBack: ViewCallBack) {
    /**
     * Stays null until ensureView() inflates the layout.
     */
    var binding: WelfareFloatRightViewLayoutBinding? = null

    private val magnetHelper = MagnetViewHelper(activity)
    var isVisible: Boolean = false

    /**
     * Loaded on first access, which is the first inflation in ensureView().
     */
    val claimBg: Drawable by lazy {
        ResUtils.getDrawable(R.drawable.welfare_float_right_claim_bg)
    }

    var taskVo: SuspensionTaskVo? = null

    /**
     * The task is stored before anything else, so it is kept even while the views do not exist
     * yet.
     */
    fun bindTask(taskVo: SuspensionTaskVo?) {
        this.taskVo = taskVo
        if (taskVo == null) {
            hide()
            return
        }
        // Without a binding the views cannot be filled yet; ensureView() later calls
        // bindTask(taskVo) again to fill them.
        val myBinding = binding ?: return
        // 领取奖励
        DrawablePulloverFactory.createDrawablePullover().pullForImageView(taskVo.collapseIcon, myBinding.collapseIcon)

        myBinding.btnText.text = taskVo.btnText

        // 文案
        myBinding.rewardNum.text = taskVo.rewardNumStr
    }

    fun hasTask() = taskVo != null


    fun hide() {
        magnetHelper.floatingView?.visibility = View.GONE
        magnetHelper.detach(activity)
        isVisible = false
    }

    /**
     * Safe to call repeatedly: inflation and helper setup each run only while their target is
     * still null, and the current task is rebound every time.
     */
    fun ensureView() {
        if (binding == null) {
            binding = WelfareFloatRightViewLayoutBinding.inflate(activity.layoutInflater, null, false)
            binding?.claimView?.background = claimBg
        }

        if (magnetHelper.floatingView == null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Pinned 5dp from the right edge and 100dp from the bottom.
                gravity = Gravity.BOTTOM or Gravity.RIGHT
                setMargins(
                    0, 0,
                    DensityUtils.dp2px(5f),
                    ScreenUtils.dipToPx(ApplicationInit.context, 100f)
                )
            }
            magnetHelper
                .customView(binding!!.rootView)
                .dragEnable(false)
                .autoEdge(true)
                .layoutParams(params)
                .listener(object : FloatingClickListener {
                    override fun onRemoved(view: FloatingMagnetView?) {
                    }

                    // A click does nothing when there is no task. With countDown 30 and taskStatus
                    // 0 it goes to onCountDownClick; with countDown 0 the click is tracked and
                    // then goes to onTaskClick.
                    override fun onClicked(view: FloatingMagnetView?) {
                        taskVo?.let {
                            // 倒计时
                            if (it.countDown > 0 && it.taskStatus != 1) {
                                viewCallBack.onCountDownClick(it)
                            } else {
                                SensorsTracker.track(
                                    binding?.rootView,
                                    "element_click",
                                    TrackPage.WELFARE_FLOAT.id,
                                    it.sensorsData,
                                    null
                                )
                                viewCallBack.onTaskClick(view!!, it)
                            }
                        }
                    }
                })

        }

        // With a null task this calls hide(), but show() then makes the widget visible and
        // attaches it anyway.
        bindTask(taskVo)
    }

    /**
     * The view is detached from the activity before the helper removes it.
     */
    fun destroy() {
        magnetHelper.detach(activity)
        magnetHelper.remove()
    }

    fun onDetach() {
        hide()
    }

    fun show() {
        // Must come first, because floatingView and the binding may not exist yet.
        ensureView()
        magnetHelper.floatingView?.visibility = View.VISIBLE
        magnetHelper.attach(activity)
        isVisible = true
        SensorsTracker.track(
            binding?.rootView,
            "element_expose",
            TrackPage.WELFARE_FLOAT.id,
            taskVo?.sensorsData,
            null
        )
    }

    interface ViewCallBack {
        fun onCountDownClick(taskVo: SuspensionTaskVo?)
        fun onTaskClick(view: View, taskVo: SuspensionTaskVo)
        fun onCloseClick()
    }
}
