/*
 * View-stub holder whose arrow is always shown, with a fixed width of 200dp.
 */
package com.tormelin.bookdetail

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.tormelin.frame.databinding.LayoutArrowMessageBinding
import com.tormelin.frame.inflate.AsyncViewStub
import display.DensityUtil
import app.home.card.ViewStubHolder

/**
 * 箭头消息：箭头始终可见，箭头宽度固定为 200dp
 */
class ArrowMessageStub(stub: AsyncViewStub?) : ViewStubHolder(stub) {

    override fun isArrowVisible(): Boolean {
        return true
    }

    /**
     * Changes the arrow's constraints by cloning the root's current constraint set, editing the
     * copy and applying it back.
     */
    override fun layoutArrow() {
        /**
         * 修正右侧箭头是否占位
         */
        (binding?.arrowView?.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = DensityUtil.dpToPx(5f)
        binding?.apply {
            val root = binding?.root
            val set = ConstraintSet()
            set.clone(root)
            // With its left constraint cleared, the arrow no longer stretches from the left side;
            // its width is then fixed at 200dp converted to pixels.
            set.clear(arrowView.id, ConstraintSet.LEFT)
            val w = DensityUtil.dpToPx(200f)
            set.constrainWidth(arrowView.id, w)
            set.applyTo(root)
        }
    }
}
