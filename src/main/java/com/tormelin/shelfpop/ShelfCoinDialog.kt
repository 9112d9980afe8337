/*
 * Shows a coin guidance dialog built from a JSON string. show hands DialogFragmentHelper a factory
 * whose create parses the JSON, builds an ActiveData from the parsed item, and binds the result to
 * a new view holder before wrapping it in the dialog. The dialog listens to PayResultNotifier from
 * onCreate to onDestroy and dismisses itself on any pay result. On every dismissal it sends empty
 * message 0 to the ActionCallback passed to show. It cannot be cancelled by back press or outside
 * touch, so it closes only when dismissed from code.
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

/**
 * 阅豆引导弹窗
 */
class ShelfCoinDialog :
    BaseDialogFragmentWithViewHolder<ChargeAlertCoinData, ShelfCoinDialogViewHolder>(),
    PayResultNotifier.Listener {
    /**
     * Set by the factory from the handler given to show, and told of each dismissal through
     * message 0.
     */
    var resultHandler: ActionCallback? = null
    override fun onViewReady() {

    }

    override fun onPayResult(source: PayResultNotifier.Result?) {
        // A payment that went through closes the dialog; the result's contents are not inspected.
        onSuccess()
    }

    override fun onFailure() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so pay results reach the dialog only while
        // the fragment exists.
        PayResultNotifier.register(this)
    }

    override fun onDestroy() {
        PayResultNotifier.unregister(this)
        super.onDestroy()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, whether it follows a payment or not.
        resultHandler?.sendEmptyMessage(0)
    }

    override fun onSuccess() {
        // The result may come while the activity is stopped (in a payment app), after its state is saved.
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "shelf_coin_tag"

        @JvmStatic
        fun show(
            activity: AppCompatActivity,
            data: String,
            type: String,
            handler: ActionCallback?
        ) {
            val creator = CoinDialogCreator(data, handler)
            DialogFragmentHelper.show(activity, creator, TAG)
        }

        private class CoinDialogCreator(
            private val json: String,
            private val handler: ActionCallback?
        ) : DialogFragmentHelper.FragmentFactory {
            override fun create(activity: FragmentActivity?): DialogFragment? {
                // Without a host activity no dialog is made.
                activity ?: return null
                var data: ChargeAlertCoinData? = null
                try {
                    // Parse errors are caught below and leave data null, so the holder is bound
                    // with null and its validity check decides.
                    data = JSON.parseObject(json, ChargeAlertCoinData::class.java)
                    // Copies the item's cost key, remaining time and expose flag into a new
                    // ActiveData, calls updateLocal on it, and attaches it back to the item.
                    data?.item?.let { c ->
                        val activeData = ActiveData()
                        activeData.costKey = c.costKey
                        activeData.actLeftTime = c.actLeftTime
                        activeData.needExpose = c.needExpose
                        activeData.updateLocal()
                        c.activeData = activeData
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val holder = ShelfCoinDialogViewHolder(activity).apply { bindData(data) }
                // When the holder rejects the bound data, create returns null instead of a dialog.
                if (!holder.isDataValid()) return null

                // The holder is fully bound before the dialog is built, so the fragment receives a
                // ready view holder.
                return ShelfCoinDialog().apply {
                    dimAmount = 0.92f
                    cancelOnTouchOutside = false
                    setCancelable(false)
                    resultHandler = handler
                    viewHolder = holder
                }
            }

        }

    }

}
