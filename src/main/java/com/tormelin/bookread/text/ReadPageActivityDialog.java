package com.tormelin.bookread.text;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormelin.netprotocol.ProtocolData;

import action.ActionHelper;

/**
 * Shows the activity the server offers on the reading page (while cooling rules are on); a tap
 * opens its link.
 */
public class ReadPageActivityDialog extends Dialog {

    private final Activity activity;
    private final ProtocolData.ReadPageActivityInfo info;

    public ReadPageActivityDialog(Activity activity, ProtocolData.ReadPageActivityInfo info) {
        super(activity);
        this.activity = activity;
        this.info = info;
        TextView text = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(info.info);
        text.setOnClickListener(v -> {
            dismiss();
            if (!TextUtils.isEmpty(this.info.link)) {
                ActionHelper.execute(this.activity, this.info.link, null);
            }
        });
        setContentView(text);
    }

    /** Not shown once the screen is going away. */
    @Override
    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.show();
    }
}
