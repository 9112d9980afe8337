package com.tormelin.tips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tormelin.R;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.storage.StorageManager;

/**
 * A tip dialog. Its text is the one stored for its type (set from the server), else the type's
 * default text. The confirm button keeps the user, the cancel button and a cancel by touch
 * report a cancel, and keys are passed on.
 */
public class Tips {

    public static final String STORE = "tips";

    private final Activity activity;
    private final TipsType type;

    Tips(Activity activity, TipsType type) {
        this.activity = activity;
        this.type = type;
    }

    /** Stores the server's text of a type; an empty text brings the default back. */
    public static void setText(TipsType type, String text) {
        StorageManager.get(STORE).putString(type.key, text == null ? "" : text);
    }

    String getText() {
        String text = StorageManager.get(STORE).getString(type.key, "");
        if (TextUtils.isEmpty(text)) {
            text = activity.getString(type.defaultText);
        }
        return text;
    }

    public boolean needShow() {
        return !ActivityUtils.isInvalid(activity) && !TextUtils.isEmpty(getText());
    }

    public void show(final TipsListener listener) {
        if (!needShow()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(getText())
                .setPositiveButton(R.string.tips_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.tips_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                            listener.onKey(keyCode, event);
                            return true;
                        }
                        return false;
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
