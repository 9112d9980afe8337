package com.tormelin.bookread.text.advertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.tormelin.R;
import com.tormelin.bookread.text.readfile.ReadFileData;
import com.tormelin.netprotocol.data.HalfScreenExtraAdPopVo;

import action.ActionHelper;

/** Offers to recharge to unlock the limited chapter being read: its button runs the server's recharge action. */
public final class RechargeUnlockLimitedChapterDialog {
    private RechargeUnlockLimitedChapterDialog() {
    }

    /** Nothing shows without an offer or when the activity is gone. */
    public static void show(final Activity activity, final HalfScreenExtraAdPopVo vo, ReadFileData chapter) {
        if (vo == null || TextUtils.isEmpty(vo.ndAction) || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(vo.title)
                .setMessage(vo.content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(TextUtils.isEmpty(vo.btnText) ? activity.getString(R.string.side_menu_recharge) : vo.btnText,
                        (dialog, which) -> ActionHelper.execute(activity, vo.ndAction, null))
                .show();
    }
}
