package com.tormelin.welfare.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.R;
import com.tormelin.bookread.text.browse.HalfBrowserTaskAdapter;
import com.tormelin.common.widget.dialog.CdAlertDialog;

/**
 * Tells the user that a browse task opens a page of another site, before it starts. Confirming
 * hands the activity to the adapter, which opens the task.
 */
public final class BrowseThirdPageTipDialog {

    public static final BrowseThirdPageTipDialog INSTANCE = new BrowseThirdPageTipDialog();

    private BrowseThirdPageTipDialog() {
    }

    /** Shows the tip on the activity, unless it is finishing. */
    public void show(final FragmentActivity activity, BrowseTaskInfo info, final HalfBrowserTaskAdapter adapter) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CdAlertDialog.AlertDialogBuilder(activity)
                .setMessage(info == null ? "" : info.getMessage())
                .setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (adapter != null) {
                            adapter.onConfirm(activity);
                        }
                    }
                })
                .createAndShow();
    }
}
