package com.tormelin.payment.NAPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.R;

/**
 * Stand-in for the carrier-billing pay screen (billing is not rebuilt here). It says that paying by
 * phone bill is not available and answers unpaid (RESULT_CANCELED) to the request that started it;
 * only a test's own call {@link #setPaidForTest} makes it answer paid (RESULT_OK). It makes no order
 * and moves no coins.
 */
public class NAPayActivity extends Activity {
    private static volatile boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NAPayActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(paidForTest ? RESULT_OK : RESULT_CANCELED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView message = new TextView(this);
        message.setId(R.id.message);
        message.setText(R.string.carrier_pay_unavailable);
        layout.addView(message);
        Button close = new Button(this);
        close.setId(R.id.close);
        close.setText(R.string.common_btn_confirm);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }
}
