/*
 * Pay-result listener that ignores every outcome: onPayResult forwards to an empty onSuccess.
 */
package com.tormelin.returnpush

import pay.PayResultNotifier

class NoOpListener : PayResultNotifier.Listener {
    override fun onPayResult(source: PayResultNotifier.Result?) {
        onSuccess()
    }

    override fun onFailure() {

    }

    override fun onSuccess() {

    }
}
