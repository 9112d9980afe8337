/*
 * Shows a full-screen, non-cancelable card dialog for a TagChargeInfoDto and reports the outcome
 * to an exit-reading listener. show builds the dialog and lets DialogFragmentHelper run an
 * initializer that creates the view holder, binds the response and stores the holder on the
 * dialog. While the fragment exists it is registered with PayResultNotifier. Any payment result
 * refreshes reading state, dismisses the dialog and calls onChargeSuccess then onFinish, while
 * onClose dismisses and calls onCancel.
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

/**
 * description: 回归卡对话框
 */
class ReturnPushCardDialog :
    BaseDialogFragmentWithViewHolder<TagChargeInfoDto, ReturnPushCardViewHolder>(), PayResultNotifier.Listener {

    companion object {

        /**
         * This is used both as the tag passed to DialogFragmentHelper.show and as the value
         * returned by getDialogTag.
         */
        const val cardTag = "return_card_tag"

        @JvmStatic
        fun show(
            activity: AppCompatActivity,
            response: TagChargeInfoDto,
            listener1: ExitReadingPopupWindow.ExitReadingListener,
            readFileData: ReadFileData?
        ): BaseDialogFragment {
            val dialog = ReturnPushCardDialog()
            dialog.closeListener = listener1
            dialog.fullScreen = true
            dialog.isCancelable = false
            DialogFragmentHelper.show(
                activity,
                dialog,
                object : DialogFragmentHelper.ViewHolderInitializer<ReturnPushCardDialog> {
                    override fun initialize(
                        activity: FragmentActivity,
                        dialogFragment: ReturnPushCardDialog
                    ) {
                        val viewHolder = ReturnPushCardViewHolder(activity)
                        viewHolder.bindData(response)
                        // readingPageView is kept on the holder so onSuccess can pass it to
                        // ReadingUtils.updateReading. It stays null when no ReadFileData was
                        // given.
                        viewHolder.readingPageView = readFileData
                        dialog.viewHolder = viewHolder
                    }
                },
                cardTag
            )
            return dialog
        }

    }

    // 关闭事件回调
    var closeListener: ExitReadingPopupWindow.ExitReadingListener? = null

    fun onEmptyData() {
        // 数据为空时不做处理
    }

    override fun getDialogTag(): String {
        return cardTag
    }

    override fun onClose() {
        dismissAllowingStateLoss()
        closeListener?.onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration in onCreate is paired with unregistration in onDestroy, so results are only
        // received during the fragment's lifetime.
        PayResultNotifier.register(this)
    }

    override fun onDestroy() {
        PayResultNotifier.unregister(this)
        super.onDestroy()
    }

    override fun onSuccess() {
        ReadingUtils.updateReading(false,48, viewHolder?.readingPageView)

        // The dialog is dismissed allowing state loss, as the result can arrive after state is
        // saved; a failure that is caught still skips the listener callbacks that follow.
        try {
            dismissAllowingStateLoss()
            closeListener?.onChargeSuccess()
            closeListener?.onFinish()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * The result object is not inspected: every result, including null, is handled as a success.
     */
    override fun onPayResult(result: PayResultNotifier.Result?) {
        onSuccess()
    }

    override fun onFailure() {
    }

    interface ResultListener {
        fun onResult(code: Int, message: String?)
    }
}
