/*
 * Function object that, on each invocation, creates a new large-size ThirdPayInfoV726Adapter for
 * the activity with selection enabled.
 */
package com.tormelin.returnpush

import androidx.fragment.app.FragmentActivity
import com.tormelin.pay.ThirdPayInfoV726Adapter

private class Third726AdapterFactory(
    private val activity: FragmentActivity
) : () -> ThirdPayInfoV726Adapter {
    override fun invoke(): ThirdPayInfoV726Adapter {
        return ThirdPayInfoV726Adapter(
            activity, ThirdPayInfoV726Adapter.ViewSize.LARGE, true
        ).apply {
            enableSelect = true
        }
    }
}
