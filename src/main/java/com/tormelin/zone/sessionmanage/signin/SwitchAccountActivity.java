package com.tormelin.zone.sessionmanage.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormelin.ActivityType;
import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.zone.sessionmanage.UserRegisterActivity;
import com.tormelin.zone.sessionmanage.action.LoginTask;

import account.ReportRecord;

/**
 * Login screen. Shows the "show_logout_tip" extra when present (why the user was logged out).
 * Log in sends the typed account and password (LoginTask; with no account, the server's account of
 * this device); Register opens the registration screen, whose account and password are then used
 * to log in. A successful login finishes the screen.
 */
public class SwitchAccountActivity extends BaseActivity {
    public static final String EXTRA_LOGOUT_TIP = "show_logout_tip";
    private static final int REQUEST_REGISTER = 1;

    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_account);

        TextView tip = findViewById(R.id.logout_tip);
        String message = getIntent().getStringExtra(EXTRA_LOGOUT_TIP);
        if (TextUtils.isEmpty(message)) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setText(message);
            tip.setVisibility(View.VISIBLE);
        }

        accountInput = findViewById(R.id.login_account);
        passwordInput = findViewById(R.id.login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(accountInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SwitchAccountActivity.this, UserRegisterActivity.class);
                intent.putExtra("GetResult", accountInput.getText().toString().trim());
                startActivityForResult(intent, REQUEST_REGISTER);
            }
        });
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.user_login;
    }

    private void login(String account, String password) {
        ReportRecord record = new ReportRecord();
        record.account = account;
        record.password = password;
        new LoginTask(this, true, record, null, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK && data != null) {
            login(data.getStringExtra("GetResult"), data.getStringExtra("GetPassword"));
        }
    }
}
