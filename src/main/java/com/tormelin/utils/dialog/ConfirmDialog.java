package com.tormelin.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message dialog with two buttons whose clicks go to {@link #buttonListener}. The listener is
 * read when a button is pressed, so it may be set after show().
 */
public class ConfirmDialog extends AlertDialog {

    /** Clicks of the two buttons; button 1 is the left (negative) one. */
    public interface ButtonListener extends BaseDialog.ButtonListener {
    }

    /** Told of button clicks; may be null. */
    public BaseDialog.ButtonListener buttonListener;

    /**
     * @param titleRes   title text, 0 for none
     * @param button1Res text of the left button
     * @param button2Res text of the right button
     */
    public ConfirmDialog(Activity activity, int titleRes, int messageRes, int button1Res, int button2Res) {
        this(activity, messageRes, null, button1Res, button2Res);
        if (titleRes != 0) {
            setTitle(titleRes);
        }
    }

    /** Clicks of the two buttons, with the button's number; button 1 is the left (negative) one. */
    public interface ConfirmDialogListener {
        void doButton1(int id);

        void doButton2(int id);
    }

    private ConfirmDialogListener listener;

    /**
     * The message above the caller's view (a check row, or null) and the two buttons.
     */
    public ConfirmDialog(Activity activity, int messageRes, View content, int button1Res, int button2Res) {
        super(activity);
        setMessage(activity.getString(messageRes));
        if (content != null) {
            setView(content);
        }
        setButton(BUTTON_NEGATIVE, activity.getString(button1Res), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (buttonListener != null) {
                    buttonListener.doButton1();
                }
                if (listener != null) {
                    listener.doButton1(1);
                }
            }
        });
        setButton(BUTTON_POSITIVE, activity.getString(button2Res), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (buttonListener != null) {
                    buttonListener.doButton2();
                }
                if (listener != null) {
                    listener.doButton2(2);
                }
            }
        });
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(ButtonListener listener) {
        this.buttonListener = listener;
    }
}
