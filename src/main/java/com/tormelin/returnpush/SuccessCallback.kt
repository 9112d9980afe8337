/*
 * Pay-result listener that treats any result as success: it refreshes reading state for the file,
 * tells the holder's cancel listener onChargeSuccess then onFinish, and then calls its close
 * listener.
 */
package com.tormelin.returnpush

import com.tormelin.bookread.text.ReadingUtils
import com.tormelin.bookread.text.readfile.ReadFileData
import pay.PayResultNotifier

class SuccessCallback(
    private val readFile: ReadFileData?,
    private val holder: ReturnPushVipDialog.DialogViewHolder,
) : PayResultNotifier.Listener {
    override fun onPayResult(source: PayResultNotifier.Result?) {
        onSuccess()
    }

    override fun onFailure() {

    }

    override fun onSuccess() {
        ReadingUtils.updateReading(
            false, 48, readFile
        )

        try {
            holder.cancelListener?.onChargeSuccess()
            holder.cancelListener?.onFinish()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Sits outside the try, so the close listener still runs even if a cancel-listener
        // callback throws.
        holder.closeListener?.onClose()
    }
}
