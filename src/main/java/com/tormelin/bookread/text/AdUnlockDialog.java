package com.tormelin.bookread.text;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.netprotocol.ProtocolData;

import action.ActionHelper;

/**
 * Offers to unlock the chapter on screen by watching an advert. Confirming runs the offer's
 * action; an offer that the server marked invalid is not shown.
 */
public class AdUnlockDialog extends Dialog {

    private final Activity activity;
    private final ProtocolData.BuyChapterFromAd data;

    public AdUnlockDialog(Activity activity, ProtocolData.BuyChapterFromAd data) {
        super(activity);
        this.activity = activity;
        this.data = data;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText(data == null ? null : data.title);
        layout.addView(title);
        Button confirm = new Button(activity);
        confirm.setText(com.tormelin.R.string.common_btn_confirm);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (!TextUtils.isEmpty(this.data.ndAction)) {
                ActionHelper.execute(this.activity, this.data.ndAction, null);
            }
        });
        layout.addView(confirm);
        Button cancel = new Button(activity);
        cancel.setText(com.tormelin.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        layout.addView(cancel);
        setContentView(layout);
    }

    /** Shows the offer unless it is missing or invalid, or the screen is going away. */
    @Override
    public void show() {
        if (data == null || data.invalid || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.show();
    }
}
