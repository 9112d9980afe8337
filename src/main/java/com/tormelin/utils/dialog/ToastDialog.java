package com.tormelin.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tormelin.frame.ActivityUtils;

/**
 * A message dialog with two buttons.
 */
public final class ToastDialog {

    private ToastDialog() {
    }

    /**
     * Same as the String overload with texts taken from resources; 0 leaves the title out.
     *
     * @param cancelable whether back and outside touches close the dialog
     */
    public static AlertDialog show(Activity activity, int titleRes, int messageRes, int button1Res, int button2Res,
                                   boolean cancelable, BaseDialog.ButtonListener listener) {
        if (ActivityUtils.isInvalid(activity)) {
            return null;
        }
        AlertDialog dialog = show(activity, titleRes == 0 ? null : activity.getString(titleRes),
                activity.getString(messageRes), activity.getString(button1Res), activity.getString(button2Res),
                listener);
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return dialog;
    }

    /**
     * @param button1 text of the left button (reported as doButton1)
     * @param button2 text of the right button (reported as doButton2)
     */
    public static AlertDialog show(Activity activity, String title, String message, String button1, String button2,
                                   final BaseDialog.ButtonListener listener) {
        if (ActivityUtils.isInvalid(activity)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setNegativeButton(button1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.doButton1();
                }
            }
        });
        builder.setPositiveButton(button2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.doButton2();
                }
            }
        });
        return builder.show();
    }
}
