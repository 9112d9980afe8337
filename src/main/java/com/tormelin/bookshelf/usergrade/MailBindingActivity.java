package com.tormelin.bookshelf.usergrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;

/**
 * Email binding of the account: shows the bound address ("eMail" extra), or that none is bound.
 */
public class MailBindingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mail_binding);

        TextView mail = findViewById(R.id.mail_binding_address);
        String address = getIntent().getStringExtra("eMail");
        if (TextUtils.isEmpty(address)) {
            mail.setText(R.string.mail_not_bound);
        } else {
            mail.setText(address);
        }
    }
}
