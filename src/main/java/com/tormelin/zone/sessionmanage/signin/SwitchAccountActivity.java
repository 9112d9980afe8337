/*
 * Sets up the login screen's controls in onCreate; each button reads its fields at click time and
 * starts background work. Login and phone registration are handed to tasks on the shared thread
 * pool. Sending the SMS code runs on that pool too, then returns to the UI thread to show a toast.
 * Registration makes a round trip through startActivityForResult, and its result comes back into
 * the same login path.
 */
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
import com.tormelin.common.ToastUtil;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.zone.sessionmanage.UserRegisterActivity;
import com.tormelin.zone.sessionmanage.action.LoginTask;
import com.tormelin.zone.sessionmanage.action.PhoneRegisterTask;

import account.ReportRecord;
import account.SessionClient;

/**
 * Login screen. Shows the "show_logout_tip" extra when present (why the user was logged out).
 * Log in sends the typed account and password (LoginTask; with no account, the server's account of
 * this device); Register opens the registration screen, whose account and password are then used
 * to log in. Send code asks the server for an SMS code for the typed phone number, and Register with
 * phone registers with the number and that code (PhoneRegisterTask). A successful login finishes
 * the screen.
 */
public class SwitchAccountActivity extends BaseActivity {
    /**
     * When this extra is missing or empty, the tip view is hidden.
     */
    public static final String EXTRA_LOGOUT_TIP = "show_logout_tip";
    /**
     * Lets onActivityResult tell the register screen's result apart from other results.
     */
    private static final int REQUEST_REGISTER = 1;

    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_account);

        TextView tip = findViewById(R.id.logout_tip);
        String message = getIntent().getStringExtra(EXTRA_LOGOUT_TIP);
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty string.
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
                // Only the account is trimmed; spaces in the password are kept as typed, so they
                // must match.
                login(accountInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });
        final EditText phoneInput = findViewById(R.id.login_phone);
        final EditText codeInput = findViewById(R.id.login_sms_code);
        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode(phoneInput.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_phone_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task gets two string parameters, phone first and then SMS code, both trimmed
                // at the moment of the click.
                new PhoneRegisterTask(SwitchAccountActivity.this, true, null, null, true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, phoneInput.getText().toString().trim(),
                        codeInput.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SwitchAccountActivity.this, UserRegisterActivity.class);
                // Passes the typed account in "GetResult", the same key that onActivityResult
                // reads the registered account from.
                intent.putExtra("GetResult", accountInput.getText().toString().trim());
                startActivityForResult(intent, REQUEST_REGISTER);
            }
        });
    }

    private void sendSmsCode(final String phone) {
        // The network call runs on the pool thread; Toasts touch views, so the result is posted
        // back with runOnUiThread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final SessionClient client = new SessionClient();
                final int code = client.sendSmsCode(phone);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 means sent. Otherwise the client's own error message is
                        // preferred, and the generic failure string is used only when it has none.
                        if (code == 0) {
                            ToastUtil.showToast(R.string.session_code_sent);
                        } else if (client.getErrorMessage() != null) {
                            ToastUtil.showMessage(client.getErrorMessage());
                        } else {
                            ToastUtil.showToast(R.string.session_message_registerSFail);
                        }
                    }
                });
            }
        });
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.user_login;
    }

    private void login(String account, String password) {
        // A fresh record carrying only the account and password; all its other fields keep their
        // defaults.
        ReportRecord record = new ReportRecord();
        record.account = account;
        record.password = password;
        new LoginTask(this, true, record, null, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a register result with RESULT_OK and data logs in; cancelling does nothing. If an
        // extra is missing, login gets null for it.
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK && data != null) {
            login(data.getStringExtra("GetResult"), data.getStringExtra("GetPassword"));
        }
    }
}
