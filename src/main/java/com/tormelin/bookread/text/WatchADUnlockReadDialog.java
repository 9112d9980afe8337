package com.tormelin.bookread.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.tormelin.R;
import com.tormelin.netprotocol.data.HalfScreenExtraAdPopVo;

import action.ActionHelper;

/**
 * Offers an advert that unlocks more of the book being read: its button runs the server's advert
 * action for the book and chapter.
 */
public final class WatchADUnlockReadDialog {
    private WatchADUnlockReadDialog() {
    }

    /** Nothing shows without an offer or when the activity is gone. */
    public static void show(final Activity activity, final HalfScreenExtraAdPopVo vo, String bookId, String chapterId) {
        if (vo == null || TextUtils.isEmpty(vo.ndAction) || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(vo.title)
                .setMessage(vo.content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(TextUtils.isEmpty(vo.btnText) ? activity.getString(R.string.watch_ad) : vo.btnText,
                        (dialog, which) -> ActionHelper.execute(activity, vo.ndAction, null))
                .show();
    }
}
