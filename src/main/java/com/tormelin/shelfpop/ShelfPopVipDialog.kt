/*
 * Shows a VIP guidance dialog for ChargeAlertVipData that has already been parsed. show gives
 * DialogFragmentHelper a factory that builds the dialog around a freshly bound view holder
 * whenever a host activity is present. No validity check is made, unlike the coin dialog. While
 * alive the dialog listens to PayResultNotifier and dismisses itself on any pay result. On each
 * dismissal it sends message 0 to the handler passed to show.
 */
package com.tormelin.shelfpop

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.zone.ndaction.ActionCallback
import pay.PayResultNotifier

/**
 * 会员引导弹窗
 */
class ShelfPopVipDialog :
    BaseDialogFragmentWithViewHolder<ChargeAlertVipData, ShelfPopVipViewHolder>(), PayResultNotifier.Listener {
    var resultHandler: ActionCallback? = null

    override fun onViewReady() {}

    override fun onPayResult(source: PayResultNotifier.Result?) {
        // A payment that went through closes the dialog, whatever it carries.
        onSuccess()
    }

    override fun onFailure() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        PayResultNotifier.register(this)
    }

    override fun onDestroy() {
        PayResultNotifier.unregister(this)
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The caller learns of every close through empty message 0.
        resultHandler?.sendEmptyMessage(0)
    }

    override fun onSuccess() {
        // The result may come while the activity is stopped (in a payment app), after its state is saved.
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "shelf_vip_tag"

        @JvmStatic
        fun show(
            activity: AppCompatActivity,
            data: ChargeAlertVipData,
            handler: ActionCallback?,
        ) {
            val creator: DialogFragmentHelper.FragmentFactory = object : DialogFragmentHelper.FragmentFactory {
                override fun create(activity1: FragmentActivity?): DialogFragment? {
                    // A null host activity yields no dialog.
                    return activity1?.let { host ->
                        val view = ShelfPopVipDialog().apply {
                            this.viewHolder = ShelfPopVipViewHolder(host).apply {
                                this.bindData(data)
                            }
                            resultHandler = handler
                            setCancelable(false)
                            // Dims slightly less than the coin dialog's 0.92.
                            dimAmount = 0.825f
                            cancelOnTouchOutside = false
                        }
                        view
                    }
                }
            }
            DialogFragmentHelper.show(activity, creator, TAG)
        }
    }
}
