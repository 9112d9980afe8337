/*
 * Passes a non-null Response_3721 and its gateway flag to a ReturnPushCoinViewHolder's
 * applyThirdPayResponse.
 */
package com.tormelin.returnpush

import com.tormelin.netprotocol.ProtocolData
import java.lang.ref.WeakReference

class ResponseCallback(private val ref: WeakReference<ReturnPushCoinViewHolder>) :
    ReturnPushRequest.Callback {
    override fun onResponse(response: ProtocolData.Response_3721?, gatewayFlag: Int) {
        response ?: return
        // The holder is held weakly, so once it is collected the response is simply dropped.
        val viewHolder = ref.get() ?: return
        viewHolder.apply {
            applyThirdPayResponse(response, gatewayFlag)
        }
    }
}
