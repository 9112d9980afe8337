package com.tormelin.zone.sessionmanage.signin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.netprotocol.ProtocolData;

/**
 * Login screen. Shows the "show_logout_tip" extra when present (why the user was logged out);
 * the login button requests the user info (action 1001), and a successful answer becomes the
 * session and finishes the screen with RESULT_OK.
 */
public class SwitchAccountActivity extends BaseActivity {
    public static final String EXTRA_LOGOUT_TIP = "show_logout_tip";

    private View loginButton;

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

        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        loginButton.setEnabled(false);
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                final ProtocolData.GetUserInfoResponse response = UserInfoManager.loadSync();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(response);
                    }
                });
            }
        });
    }

    private void onLoginResult(ProtocolData.GetUserInfoResponse response) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (response != null && response.resultState == 10000) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        loginButton.setEnabled(true);
        String message = response != null && !TextUtils.isEmpty(response.errMsg)
                ? response.errMsg : getString(R.string.login_failed);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
