/*
 * Builds and shows an AlertDialog for the limit-free card, records its show for tracking, and
 * returns it. Returns null when the activity or card data is missing or the activity is finishing.
 * The positive button and the dismiss listener share one flag, so the callback fires at most once.
 */
package com.tormelin.bookread.text.rewards;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;

import action.ActionHelper;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import strings.StringUtils;

/**
 * Offers the limit-free card that is earned by watching reward videos: the title, the prices and
 * the video button of the card. The button runs the video action, or the card action when the card
 * is given without videos. The callback hears once whether the user went on, with the videos
 * watched so far.
 */
public class LimitFreeCardAdRewardDialog {

    private LimitFreeCardAdRewardDialog() {
    }

    public static AlertDialog show(AppCompatActivity activity, final LimitFreeCardAdReductionVo vo, boolean cancelable,
                                   final SensorsConstants.PageSourceType pageSource, final RewardDialogCallback callback) {
        if (activity == null || vo == null || activity.isFinishing()) {
            return null;
        }
        // The flag is a one-element array so both lambdas can set it. A positive click is also
        // followed by a dismiss, and the flag keeps that dismiss from reporting again.
        final boolean[] answered = {false};
        // A card given without videos runs its card link; otherwise the button runs the video
        // link.
        final String action = vo.freeReceive ? vo.cardLink : vo.videoLink;

        // Only non-empty parts are joined, one per line. For example, a current price of 3, an
        // empty original price and a bottom title of B give 3, a newline, then B.
        StringBuilder message = new StringBuilder();
        appendLine(message, vo.currentPriceStr);
        appendLine(message, vo.originalPriceStr);
        appendLine(message, vo.bottomTitle);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(vo.timesTitle)
                .setMessage(message.toString())
                .setCancelable(cancelable)
                .setPositiveButton(vo.videoBtnText, (d, which) -> {
                    answered[0] = true;
                    // With an empty action nothing runs, but the click is still tracked and the
                    // callback reports false.
                    boolean started = !StringUtils.isEmpty(action);
                    if (started) {
                        ActionHelper.execute(activity, action, null);
                    }
                    SensorsTracker.trackClick(activity, action, vo.sensorsData, pageSource == null ? null : pageSource.value);
                    if (callback != null) {
                        callback.onResult(started, vo.watchedVideoCount);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Any dismiss not preceded by a positive click, such as one from the cancel button,
        // reports false with the videos watched so far.
        dialog.setOnDismissListener((DialogInterface d) -> {
            if (!answered[0] && callback != null) {
                answered[0] = true;
                callback.onResult(false, vo.watchedVideoCount);
            }
        });
        dialog.show();
        // This runs after show so the window and its decor view exist; without a window a null
        // view is passed.
        SensorsTracker.trackShow(dialog.getWindow() == null ? null : dialog.getWindow().getDecorView(), vo.sensorsData,
                pageSource == null ? null : pageSource.value);
        return dialog;
    }

    private static void appendLine(StringBuilder sb, String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // A separator goes only between parts, so the message has no leading or trailing newline.
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(text);
    }
}
