/*
 * View-holder initializer for ReturnPushVipDialog. When DialogFragmentHelper calls initialize, it
 * builds a DialogViewHolder for the given activity and sets its reader and cancel listener. It
 * then binds the charge DTO and attaches the holder to the dialog fragment.
 */
package com.tormelin.returnpush

import androidx.fragment.app.FragmentActivity
import com.tormelin.bookread.text.ExitReadingPopupWindow
import com.tormelin.bookread.text.readfile.ReadFileData
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.netprotocol.data.TagChargeInfoDto

class VipHolderCreator(
    private val readFile: ReadFileData?,
    private val listener: ExitReadingPopupWindow.ExitReadingListener?,
    private val dto: TagChargeInfoDto
) : DialogFragmentHelper.ViewHolderInitializer<ReturnPushVipDialog> {
    override fun initialize(
        activity: FragmentActivity,
        dialogFragment: ReturnPushVipDialog
    ) {
        val holder = ReturnPushVipDialog.DialogViewHolder(activity)
        holder.reader = readFile
        holder.cancelListener = listener
        holder.bindData(dto)
        dialogFragment.viewHolder = holder
    }
}
