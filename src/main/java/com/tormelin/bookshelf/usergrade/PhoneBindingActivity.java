package com.tormelin.bookshelf.usergrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;

/**
 * Phone binding of the account: shows the account ("account" extra) and the bound phone
 * ("phone" extra), or that none is bound. "from" is true when opened from the side drawer.
 */
public class PhoneBindingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_phone_binding);

        TextView account = findViewById(R.id.phone_binding_account);
        account.setText(getIntent().getStringExtra("account"));
        TextView phone = findViewById(R.id.phone_binding_phone);
        String number = getIntent().getStringExtra("phone");
        if (TextUtils.isEmpty(number)) {
            phone.setText(R.string.phone_not_bound);
        } else {
            phone.setText(number);
        }
    }
}
