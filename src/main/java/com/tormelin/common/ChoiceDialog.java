/*
 * Builds one alert dialog listing the album, then the camera, and passes the position of the
 * tapped item to the listener set at that moment; show and dismiss act on that single dialog.
 */
package com.tormelin.common;

import android.app.AlertDialog;
import android.content.Context;

import com.tormelin.R;

/** Asks where a picture comes from: the album or the camera. */
public class ChoiceDialog {
    /**
     * These values equal the positions of the items built below, so reordering the items changes
     * what each value means.
     */
    public static final int CHOICE_ALBUM = 0;
    public static final int CHOICE_CAMERA = 1;

    public interface OnChoiceListener {
        void onChoice(int index);
    }

    private final AlertDialog dialog;
    private OnChoiceListener listener;

    public ChoiceDialog(Context context, String title) {
        dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(new CharSequence[]{context.getString(R.string.choice_album), context.getString(R.string.choice_camera)},
                        (d, which) -> {
                            // The listener is read at tap time, so one set after show still works;
                            // with none set the tap is ignored.
                            if (listener != null) {
                                listener.onChoice(which);
                            }
                        })
                .create();
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
