package com.tormelin.bookread.text.advertise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.R;
import com.tormelin.bookread.text.browse.HalfBrowseTaskFragment;
import com.tormelin.bookread.text.readfile.ReadFileData;

/** Shows the reader's offers of a chapter unlock. */
public final class PopDispatcher {
    private PopDispatcher() {
    }

    /**
     * Offers the browse task: its button starts it ({@link HalfBrowseTaskFragment}), which opens the
     * page and asks for the reward when the user comes back. Nothing shows without a task or when
     * the activity is gone. The listener is told when the offer closes.
     */
    public static void showUnlockPop(FragmentActivity activity, final AdPopInfo info, boolean cancelable,
            final ReadFileData chapter, DialogInterface.OnDismissListener listener) {
        if (info == null || TextUtils.isEmpty(info.ndAction) || activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        final FragmentActivity host = activity;
        new AlertDialog.Builder(activity)
                .setTitle(info.title)
                .setMessage(info.content)
                .setCancelable(cancelable)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(TextUtils.isEmpty(info.btnText) ? activity.getString(R.string.read_button) : info.btnText,
                        (dialog, which) -> HalfBrowseTaskFragment.Companion.show(host, info, chapter))
                .setOnDismissListener(listener)
                .show();
    }
}
