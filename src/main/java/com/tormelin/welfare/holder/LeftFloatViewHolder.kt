/*
 * Manages a floating widget on the left edge for one welfare task, placed through
 * FloatingMagnetHelper. show marks it visible, inflates the layout and attaches the floating view
 * once via init, binds the stored task, and tracks an exposure. hide and destroy stop the
 * countdown and detach the view. bindTask picks a countdown or an action label, plus a background,
 * from taskStatus and countEndTime; a null task hides the widget and notifies the callback. Clicks
 * go to the Callback as watch or task clicks, and a finished countdown triggers onClose when
 * visible.
 */
package com.tormelin.welfare.holder

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.tormelin.ApplicationInit
import com.tormelin.common.data.DrawablePulloverFactory
import com.tormelin.databinding.WelfareFloatLeftViewLayoutBinding
import com.tormelin.netprotocol.data.SuspensionTaskVo
import com.tormelin.welfare.view.floatingview.FloatingMagnetView
import density.DensityUtils
import floating.FloatListener
import floating.FloatingMagnetHelper
import resource.ResUtils
import screen.ScreenUtils
import tracking.NdActionBinder
import tracking.SensorsPages
import tracking.SensorsTracker

/**
 *
 * 左侧悬浮窗口
 */
class LeftFloatViewHolder(
    val activity: AppCompatActivity,
    val callback: Callback
) {
    /**
     * Set by show and cleared by hide; it gates onExpose in bindTask and onClose in onClick.
     */
    var visible = false

    private val floatHelper = FloatingMagnetHelper(activity)

    var task: SuspensionTaskVo? = null

    fun bindTask(e: SuspensionTaskVo?) {
        task = e
        // A null task hides the widget and notifies the callback, skipping all binding.
        if (e == null) {
            hide()

            callback.onTaskCleared()

            return
        }

        // binding stays null until init runs from show, so a task set earlier is only stored and
        // gets bound later by init.
        binding?.run {
            DrawablePulloverFactory.createDrawablePullover()
                .pullForImageView(e.collapseIcon, icon)
            actionText.text = e.btnText
            // Status 1 gets one text colour and background; any other status gets the other pair.
            if (e.taskStatus == 1) {
                actionText.setTextColor(Color.parseColor("#ff943b"))
            } else {
                actionText.setTextColor(Color.parseColor("#fb5a9c"))
            }

            NdActionBinder.bindNdAction(root, e.btnNdaction)

            // Counting down means status 0 with an end time still in the future. For example, an
            // end time 30000 ms ahead shows the countdown for about 30000 ms; otherwise the action
            // text is shown.
            val isVisible = e.taskStatus == 0 && (e.countEndTime - System.currentTimeMillis()) > 0
            actionText.isVisible = !isVisible
            countdown.isVisible = isVisible
            if (isVisible) {
                // Exposure is reported only when the widget is already visible and counting down.
                if (visible)
                    callback.onExpose()
                countdown.start(e.countEndTime - System.currentTimeMillis())
            }

            // Start padding is 0 and end padding is 9 dp.
            val ps = DensityUtils.dp2px(0f)
            val pe = ScreenUtils.dp2px(ApplicationInit.context, 9f)

            if (e.taskStatus == 1) {
                root.background = claimBackground
            } else {
                root.background = if (isVisible) countBackground else watchBackground
            }
            root.setPadding(ps, 0, pe, 0)
        }
    }

    fun hide() {
        visible = false
        binding?.countdown?.stop()
        floatHelper.run {
            floatView?.isVisible = false
            detach(activity)
        }
    }

    var binding: WelfareFloatLeftViewLayoutBinding? = null
    private fun init() {
        // Inflated once. The countdown's end listener calls onClick, which closes the widget only
        // while it is visible.
        if (binding == null) {
            binding = WelfareFloatLeftViewLayoutBinding.inflate(activity.layoutInflater, null, false)
                .apply {
                    countdown.setOnCountdownEndListener {
                        onClick()
                    }
                }
        }
        // Attached once as a non-draggable view that snaps to the edge, starting from the helper's
        // stored position.
        if (floatHelper.floatView == null) {
            floatHelper.attach(binding!!.root)
                .setDraggable(false)
                .setEdgeAdsorb(true)
                .setInitialPosition(floatHelper.position)
                .setListener(object : FloatListener {
                    override fun onDown(view: FloatingMagnetView?) {

                    }

                    override fun onClick(view: FloatingMagnetView?) {
                        // A click with no stored task does nothing.
                        val task = task ?: return
                        // A positive countDown with any status other than 1 asks the callback to
                        // watch. Otherwise a status-0 task is tracked as a completion click, and
                        // the task is passed to onTaskClick.
                        if (task.countDown > 0 && task.taskStatus != 1) {
                            callback.onWatchTask(task)
                        } else {
                            if (task.taskStatus == 0) {
                                SensorsTracker.trackElement(
                                    binding?.root,
                                    "completeTaskClick",
                                    SensorsPages.Pages.ID,
                                    task.sensorsData, null
                                )
                            }
                            callback.onTaskClick(view!!, task)
                        }
                    }
                })
        }

        // Binds the stored task; a null task takes bindTask's hide-and-clear path.
        bindTask(task)
    }

    fun isCountingDown(): Boolean {
        val task = task
        // Uses the same test that bindTask applies to decide whether to show the countdown.
        return task != null && task.taskStatus == 0 && task.countEndTime > System.currentTimeMillis()
    }

    fun onClick() {
        if (visible) {
            callback.onClose()
        }
    }

    fun destroy() {
        binding?.run {
            countdown.stop()
        }

        floatHelper.run {
            detach(activity)
            // Unlike hide, this also calls remove on the helper.
            remove()
        }
    }

    fun refresh() {
        // Refreshing only hides the widget; a later show binds the task again.
        hide()
    }

    fun show() {
        visible = true
        init()
        floatHelper.run {
            floatView?.isVisible = true
            show(activity)
        }

        // An exposure is tracked on every show, with null sensor data when no task is stored.
        SensorsTracker.trackElement(
            binding?.root,
            "element_expose", SensorsPages.Pages.ID, task?.sensorsData, null
        )
    }

    /**
     * Each background is loaded on first use and reused across later bindings.
     */
    private val watchBackground by lazy {
        ResUtils.getDrawable(com.tormelin.R.drawable.welfare_box_watch_bg)
    }

    private val claimBackground by lazy {
        ResUtils.getDrawable(com.tormelin.R.drawable.welfare_box_claim_bg)
    }

    private val countBackground by lazy {
        ResUtils.getDrawable(com.tormelin.R.drawable.welfare_box_cd_time_bg)
    }

    /**
     * Implemented by the owner to react to closes, task clicks, watch requests, task clearing and
     * exposure.
     */
    interface Callback {
        fun onClose()
        fun onTaskClick(view: View, task: SuspensionTaskVo)

        /**
         * 点击看视频
         */
        fun onWatchTask(task: SuspensionTaskVo?)

        /**
         * 任务清除
         */
        fun onTaskCleared()

        fun onExpose()
    }
}
