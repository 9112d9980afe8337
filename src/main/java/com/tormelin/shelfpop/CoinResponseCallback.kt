/*
 * Forwards a protocol response to the coin dialog's view holder through a weak reference, so a
 * response arriving after the holder is collected is dropped.
 */
package com.tormelin.shelfpop

import com.tormelin.netprotocol.ProtocolData
import com.tormelin.returnpush.ReturnPush
import java.lang.ref.WeakReference

internal class CoinResponseCallback(
    private val holderRef: WeakReference<ShelfCoinDialogViewHolder>,
) : ReturnPush.ResponseListener {
    override fun onResponse(response: ProtocolData.Response_3721?, protocolId: Int) {
        holderRef.get()?.applyResponseOf(response, protocolId)
    }
}
