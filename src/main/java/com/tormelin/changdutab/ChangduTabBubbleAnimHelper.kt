/*
 * Makes targetView bob up to 3dp in two short sine pulses every 2.8 seconds, repeating without
 * end. The ObjectAnimator is built lazily. tryStart starts it once widgetHelper is ready, and
 * stopAnimation clears the animating flag and cancels it. The onVisibilityChanged callback given
 * to WidgetHelper pauses or resumes it.
 */
package com.tormelin.changdutab

import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator

import com.tormelin.widgets.WidgetHelper

import density.DensityUtils

import kotlin.math.sin

class ChangduTabBubbleAnimHelper(val targetView: View) : WidgetHelper.Callback {

    private var animatorReady = false

    private val animator: ObjectAnimator by lazy {
        // Reading animator anywhere creates it and sets animatorReady, which the other methods
        // check before they touch it.
        animatorReady = true
        ObjectAnimator.ofObject(
            targetView,
            View.TRANSLATION_Y.name,
            IntEvaluator(), 0, DensityUtils.dpToPx(3f),
        )
            .apply {
                interpolator = TipInterpolator()
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                duration = 2800L
            }
    }

    val widgetHelper = WidgetHelper(targetView, this, true, true)

    private var animating = false

    private fun cancelAnimation() {
        animator.cancel()
    }

    private fun startAnimation() {
        animator.start()
    }

    fun stopAnimation() {
        animating = false
        // Skips the cancel when the animator was never built, so stopping does not create it.
        if (animatorReady) {
            animator.cancel()
        }
    }

    /**
     * WidgetHelper 未就绪或动画已在执行时，不会再次启动动画
     */
    fun tryStart() {
        if (!widgetHelper.isReady()) {
            return
        }
        if (animating) {
            return
        }
        animating = true
        startAnimation()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Once built, the animator follows visibility directly without checking animating; before
        // that, becoming visible goes through tryStart.
        if (animatorReady) {
            if (visible) {
                startAnimation()
            } else {
                cancelAnimation()
            }
        } else if (visible) {
            tryStart()
        }
    }

    class TipInterpolator : Interpolator {
        private val tag = "TipInterpolator"

        val startOffset = 0.2f
        private val pulseWidth = 0.14f
        private val pulseCount = 2

        fun pulse(input: Float): Float {
            if (input < startOffset) {
                return 0f
            } else {
                val later = input - startOffset
                // Two half-sine pulses of width 0.14 follow startOffset, so the output is nonzero
                // only for input between 0.2 and 0.48. For example, input 0.27 gives later 0.07,
                // fraction 0.5 and 90 degrees, so sin gives 1 and the view moves the full 3dp.
                if (later - pulseWidth * pulseCount > 0) {
                    return 0f
                }
                var exactPulse = later / pulseWidth
                exactPulse -= exactPulse.toInt()
                exactPulse *= 180
                return sin(exactPulse * Math.PI / 180).toFloat()
            }
        }


        override fun getInterpolation(input: Float): Float {
            return pulse(input)
        }
    }
}
