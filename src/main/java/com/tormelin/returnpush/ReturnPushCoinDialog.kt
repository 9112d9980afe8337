/*
 * Full-screen, immersive, non-cancelable dialog that shows a TagChargeInfoDto offer through a
 * ReturnPushCoinViewHolder. show() builds the dialog and hands DialogFragmentHelper an initializer
 * that creates the holder, binds the offer and the reading file, and attaches the holder. Between
 * onCreate and onDestroy the dialog is registered with PayResultNotifier. Any pay result is
 * handled as success, which refreshes reading state, dismisses the dialog and reports
 * onChargeSuccess then onFinish. onClose dismisses and reports onCancel instead.
 */
package com.tormelin.returnpush

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.tormelin.bookread.text.ExitReadingPopupWindow
import com.tormelin.bookread.text.ReadingUtils
import com.tormelin.bookread.text.readfile.ReadFileData
import com.tormelin.frame.dialogfragment.BaseDialogFragment
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.netprotocol.data.TagChargeInfoDto
import pay.PayResultNotifier

class ReturnPushCoinDialog :
    BaseDialogFragmentWithViewHolder<TagChargeInfoDto, ReturnPushCoinViewHolder>(),
    PayResultNotifier.Listener {
    var listener: ExitReadingPopupWindow.ExitReadingListener? = null

    companion object {

        const val TAG = "return_coin_tag"


        @JvmStatic
        fun show(
            activity: AppCompatActivity,
            response: TagChargeInfoDto,
            listener1: ExitReadingPopupWindow.ExitReadingListener,
            readFile: ReadFileData?
        ): BaseDialogFragment {
            val dialog = ReturnPushCoinDialog()
            dialog.listener = listener1
            dialog.fullScreen = true
            dialog.immersive = true
            dialog.isCancelable = false
            // Captures response and readFile, and runs only when DialogFragmentHelper calls it,
            // not at this point.
            val viewHolderInitializer = object : DialogFragmentHelper.ViewHolderInitializer<ReturnPushCoinDialog> {

                override fun initialize(
                    activity: FragmentActivity,
                    dialogFragment: ReturnPushCoinDialog
                ) {
                    val holder = ReturnPushCoinViewHolder(activity)
                    holder.bindData(response)
                    holder.reader = readFile
                    dialog.viewHolder = holder
                }
            }
            DialogFragmentHelper.show(activity, dialog, viewHolderInitializer, TAG)
            return dialog
        }
    }

    interface ResultListener {
        fun onResult(code: Int, message: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayResultNotifier.register(this)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so that no pay result reaches a destroyed dialog.
        PayResultNotifier.unregister(this)
        super.onDestroy()

    }

    override fun getDialogTag(): String {
        return TAG
    }

    /**
     * Any result, even null, takes the success path.
     */
    override fun onPayResult(source: PayResultNotifier.Result?) {
        onSuccess()
    }

    override fun onFailure() {

    }

    override fun onSuccess() {
        // Runs before the try, so reading state is updated even if dismissing throws; a null
        // viewHolder passes a null reader.
        ReadingUtils.updateReading(false, 48, viewHolder?.reader)
        // A throw from dismiss or from a listener is only printed, and the remaining calls in the
        // block are skipped.
        try {
            dismissAllowingStateLoss()
            listener?.onChargeSuccess()
            listener?.onFinish()
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }

    override fun onClose() {
        dismissAllowingStateLoss()
        listener?.onCancel()

    }


    /** Asks the server for the offer again, with the reason (2: its sale ended) and its price key. */
    interface CoinCallback {
        fun onRefresh(errorCode: Int, costKey: String?)
    }
}
