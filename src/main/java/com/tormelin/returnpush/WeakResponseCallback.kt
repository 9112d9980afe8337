/*
 * Hands a refresh response to the card view holder only when it has cardInfo and the weakly held
 * holder still exists; otherwise the response is dropped.
 */
package com.tormelin.returnpush

import com.tormelin.netprotocol.ProtocolData
import java.lang.ref.WeakReference

class WeakResponseCallback(
    private val holderRef: WeakReference<ReturnPushCardViewHolder>
) : ReturnPushRequest.Callback {
    override fun onResponse(response: ProtocolData.Response_3721?, errorCode: Int) {
        response?.let {
            if (it.cardInfo == null) {
                return
            }
            holderRef.get()?.applyResponse(it)
        }
       
    }
}
