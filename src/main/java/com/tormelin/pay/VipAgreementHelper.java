package com.tormelin.pay;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.UrlConfig;
import com.tormelin.zone.CDWebViewActivity;

/** The "subscription agreement" line of a subscription page: a tap opens the agreement. */
public class VipAgreementHelper {

    private final View view;

    public VipAgreementHelper(View view) {
        this.view = view;
    }

    /** Shows the line and opens the agreement page in the activity when tapped. */
    public void bind(final Activity activity) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(R.string.vip_agreement_text);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CDWebViewActivity.start(activity, UrlConfig.baseUrl + "/agreement/vip.html");
            }
        });
    }

    /** Same as bind. */
    public void attach(Activity activity) {
        bind(activity);
    }
}
