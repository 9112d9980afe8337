/*
 * Shows a non-cancelable shelf card dialog built from a JSON string, and closes it when a pay
 * result arrives. The factory in show parses the JSON into ChargeAlertBundleData, copies three
 * item fields into a fresh ActiveData, binds the result to a view holder and returns null when
 * activity or data fails. The dialog is registered with PayResultNotifier from onCreate to
 * onDestroy. Any pay result calls onSuccess, which dismisses it, and every dismissal sends an
 * empty message 0 to the handler given to show.
 */
package com.tormelin.shelfpop

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.netprotocol.ProtocolData.ActiveData
import com.tormelin.zone.ndaction.ActionCallback
import pay.PayResultNotifier

class ShelfCardDialog : BaseDialogFragmentWithViewHolder<ChargeAlertBundleData, ShelfCardDialogViewHolder>(),
    PayResultNotifier.Listener {

    /**
     * Set only by the factory in show; it receives message 0 on each dismissal, whatever caused
     * it.
     */
    var resultHandler: ActionCallback? = null

    fun onContentReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the notifier holds this dialog only while
        // the fragment exists.
        PayResultNotifier.register(this)
    }

    override fun onDestroy() {
        PayResultNotifier.unregister(this)
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, so the handler is told even when the dialog closed
        // because of a pay result.
        resultHandler?.sendEmptyMessage(0)
    }

    override fun onPayResult(event: PayResultNotifier.Result?) {
        // The event is not read, so every result, even null, is handled as a success and dismisses
        // the dialog.
        onSuccess()
    }

    override fun onFailure() {
    }

    override fun onSuccess() {
        // The result may come while the activity is stopped (in a payment app), after its state is saved.
        dismissAllowingStateLoss()
    }

    companion object {

        @JvmStatic
        fun show(activity: AppCompatActivity, data: String, type: String, handler: ActionCallback?) {
            DialogFragmentHelper.show(
                activity,
                object : DialogFragmentHelper.FragmentFactory {
                    override fun create(activity: FragmentActivity?): DialogFragment? {
                        activity ?: return null
                        var bundleData: ChargeAlertBundleData? = null
                        // A parse failure is only printed, which leaves bundleData null for the
                        // view holder to reject.
                        try {
                            bundleData = JSON.parseObject(data, ChargeAlertBundleData::class.java)
                            bundleData?.let { data ->
                                data.item?.let { item ->
                                    val activeData: ActiveData? = ActiveData().apply {
                                        this.costKey = item.costKey
                                        this.actLeftTime = item.actLeftTime
                                        this.needExpose = item.needExpose
                                        updateLocal()
                                    }
                                    item.activeData = activeData
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val holder = ShelfCardDialogViewHolder(activity)
                        holder.bindData(bundleData)
                        // If validation fails, nothing is shown, even though the holder has
                        // already been built and bound.
                        if (!holder.isDataValid()) {
                            return null
                        }
                        return ShelfCardDialog().apply {
                            this.widthRatio = 0.92f
                            // With outside touch and cancel both off, the user cannot close the
                            // dialog by touching outside it or pressing back.
                            this.cancelOnTouchOutside = false
                            this.setCancelable(false)
                            this.resultHandler = handler
                            this.viewHolder = holder
                        }
                    }
                },
                TAG
            )
        }

        /**
         * Passed to DialogFragmentHelper.show along with the factory.
         */
        const val TAG = "shelf_card_tag"
    }
}
