/*
 * Shows a bubble whose text includes a bold, colored pay-rate figure, inflated through an
 * AsyncViewStub. bindViews styles the text for day or night mode, applies any per-bubble color and
 * size, and stores the binding. showBubble then fills the text and reports a show event. The
 * bubble needs a non-empty content string and a pay info to count as valid. release removes the
 * root from its parent and drops the binding, and any touch while the bubble is shown releases it.
 * No touch or key event is consumed.
 */
package com.tormelin.pay

import android.graphics.Color
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.tormelin.R
import com.tormelin.common.view.IconTextUtils
import com.tormelin.databinding.ThirdPayBubbleLayoutBinding
import com.tormelin.frame.activity.DayModeUtil as DayNightHelper
import com.tormelin.frame.inflate.AsyncItemViewHolder
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.utilfile.view.TextViewUtil as TextViewUtils
import stats.StatReporter
import tools.PathFormatter
import com.tormelin.frameutil.ResourceUtils
import support.SpanStyle
import strings.StringUtils

class ThirdPayBubble(val activity: FragmentActivity, viewStub: AsyncViewStub) :
    AsyncItemViewHolder<ThirdPayBubble.BubbleData>(viewStub), PayBubbleListener {

    var binding: ThirdPayBubbleLayoutBinding? = null

    override fun isContentValid(data: BubbleData?): Boolean {
        return !StringUtils.isEmpty(data?.content) && data?.payInfo != null
    }

    override fun bindViews(view: View) {
        val bingding = ThirdPayBubbleLayoutBinding.bind(view)
        val isDay = DayNightHelper.isDayMode(view)

        bingding.bubbleText.background =
            if (isDay) ResourceUtils.getDrawable(R.drawable.day_third_guide_bubble_bg) else ResourceUtils.getDrawable(
                R.drawable.night_third_guide_bubble_bg
            )
        if (isDay) {
            bingding.bubbleText.setTextColor(Color.WHITE)
        } else {
            bingding.bubbleText.setTextColor(Color.parseColor("#CCCCCC"))
        }

        // Per-bubble textColor and textSize are applied after the day/night defaults, so a set
        // color overrides them.
        val data = content
        data?.textColor?.run {
            TextViewUtils.applyTextColor(bingding.bubbleText, this)
        }
        data?.textSize?.run {
            TextViewUtils.applyTextSize(bingding.bubbleText, this)
        }

        binding = bingding
    }

    override fun showBubble(view: View?, data: BubbleData?) {
        // Does nothing until bindViews has stored the binding, or after release has cleared it.
        val binding = binding ?: return
        data ?: return

        val content = data.content
        if (content.isNullOrEmpty()) {
            return
        }

        val payInfo = data.payInfo
        // A missing pay info or rate falls back to 0; a rate of 5.5 yields the text "[5.5%]".
        val rate = payInfo?.payRate ?: 0f
        val isDay = DayNightHelper.isDayMode(binding.root)
        val rateText = "[" + rate + "%]"
        val style = SpanStyle.Config()
        style.color = if (isDay) Color.parseColor("#ffe600") else Color.parseColor("#CCB800")
        style.textStyle = Typeface.BOLD
        // The content and rateText go through PathFormatter.format, and the result is styled bold
        // in a day or night yellow.
        binding.bubbleText.text = IconTextUtils.formatSpan(PathFormatter.format(content, rateText), style)

        // Reported only when the text was set; the early returns above skip it.
        reportShown()
    }

    private fun reportShown() {
        val data = content ?: return
        val type = data.type.toString()
        // Reports under code 3 with the bubble type as text; nothing is sent when no content is
        // held.
        StatReporter.report(3, StringBuilder(type))
    }

    override fun release() {
        resetView()
        // The root is removed only if it is still attached to a ViewGroup; after binding is
        // cleared, showBubble returns early until bindViews runs again.
        val parentView = binding?.root?.parent as? ViewGroup
        parentView?.apply {
            removeView(binding?.root)
        }
        binding = null
    }

    class BubbleData(val type: Int, val content: String?, val payInfo: ThirdPayInfo?) {
        var textColor: Int? = null
        var textSize: Int? = null
    }

    // 气泡显示时任意触摸即关闭
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Returning false leaves the touch for other handlers even after the bubble closes.
        binding?.root?.let {
            if (it.isShown) {
                release()
            }
        }
        return false
    }

    override fun onDestroy() {
        release()
    }

    /**
     * Key events are never consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return false
    }
}
