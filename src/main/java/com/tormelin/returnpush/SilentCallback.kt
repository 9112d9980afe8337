/*
 * Implements PayResultHelper.Listener with empty success and failure handlers; onOrderStatus only
 * forwards to onSuccess.
 */
package com.tormelin.returnpush

import u3.PayResultHelper

class SilentCallback : PayResultHelper.Listener {
    override fun onOrderStatus(orderStatusData: PayResultHelper.OrderStatus) {
        onSuccess()
    }

    override fun onSuccess() {
    }

    override fun onFailed() {
    }
}
