/*
 * Shows a registration form for the account name passed in under the "GetResult" extra, checks the
 * password and its confirmation, and then starts a RegisterTask on the thread pool. RegisterTask
 * then either calls startSession, which runs a LoginTask, or finishes this screen with the name
 * and password as its result. The back button hides the keyboard and posts MSG_CLOSE to a
 * WeakHandler, which finishes the screen with RESULT_CANCELED if the activity can still be
 * reached. onCreate looks up the views once in initView, and the click listeners rely on that
 * having run.
 */
package com.tormelin.zone.sessionmanage;

import android.app.Activity;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.ShareUrlHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.view.IconTextUtils;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.sessionmanage.action.LoginTask;
import com.tormelin.zone.sessionmanage.action.RegisterTask;

import account.ReportRecord;

import display.DensityUtil;

import java.lang.ref.WeakReference;

import strings.StringUtils;

public class UserRegisterActivity extends BaseActivity {
    /**
     * Message code that doHandle acts on; it closes the screen with RESULT_CANCELED.
     */
    public static final int MSG_CLOSE = 1000;
    public EditText passwordInput;
    public EditText confirmInput;
    public TextView userView;
    public TextView registerButton;
    public TextView protocolView;
    public TextView privacyView;
    /**
     * The handler keeps only a weak reference, so a delayed message still in the queue does not
     * keep a finished activity in memory.
     */
    public WeakHandler handler = new WeakHandler(this);
    /**
     * Passed to RegisterTask as finishOnSuccess. While it is false, a successful registration
     * returns the name and password to the caller instead of logging in through startSession.
     */
    public boolean agreed = false;

    public NavigationBar navigationBar;
    /**
     * Attached only to the password field, where the Next action moves focus to the confirm field.
     * Returning true for every Next action consumes it, so the default focus move does not also
     * run.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int type, KeyEvent event) {
            if (type == EditorInfo.IME_ACTION_NEXT) {
                if (v.getId() == R.id.input_pwd) {
                    if (getConfirmInput(UserRegisterActivity.this) != null)
                        confirmInput.requestFocus();
                }
                return true;
            }
            return false;
        }
    };

    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The close is not done inline. It is posted to the handler 150 ms after the keyboard
            // hide request, and doHandle then finishes the screen.
            DensityUtil.hideSoftInput(UserRegisterActivity.this);
            if (getHandler(UserRegisterActivity.this) != null) {
                getHandler(UserRegisterActivity.this).sendEmptyMessageDelayed(MSG_CLOSE, 150);
            }
        }
    };

    /**
     * Forwards messages to the activity only while the weak reference still resolves; if the
     * activity has been collected, the message is dropped.
     */
    public static class WeakHandler extends Handler {
        public final WeakReference<UserRegisterActivity> activityRef;

        public WeakHandler(UserRegisterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                UserRegisterActivity.dispatchMessage(activityRef.get(), msg.what);
            }
        }

    }

    public static void dispatchMessage(UserRegisterActivity activity, int what) {
        activity.doHandle(what);
    }

    private void doHandle(int what) {
        switch (what) {
            case MSG_CLOSE:
                // Back leaves as cancelled, so the caller gets no registration result.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(getString(R.string.register));
        navigationBar.setUpLeftListener(backClickListener);

        userView = (TextView) findViewById(R.id.input_user);
        // The account name is prefilled from the same "GetResult" key that RegisterTask uses when
        // it returns the name.
        userView.setText(getIntent().getStringExtra("GetResult"));

        passwordInput = (EditText) findViewById(R.id.input_pwd);
        passwordInput.setOnEditorActionListener(editorActionListener);

        confirmInput = (EditText) findViewById(R.id.confirm_pwd);

        registerButton = (TextView) findViewById(R.id.register);
        IconTextUtils.applyStyle(registerButton);
        registerButton.setOnClickListener(registerClickListener);

        protocolView = (TextView) findViewById(R.id.user_protocol);
        protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        final String protocolUrl = ShareUrlHelper.getProtocolUrl();
        // The protocol link stays hidden whatever the URL is, and its click does nothing when the
        // URL is empty.
        protocolView.setVisibility(View.GONE);
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(protocolUrl)) {
                    CDWebViewActivity.start(v.getContext(), protocolUrl);
                }
            }
        });

        privacyView = (TextView) findViewById(R.id.user_privacy);
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        final String privacyUrl = ShareUrlHelper.getPrivacyUrl();
        boolean privacyEmpty = StringUtils.isEmpty(privacyUrl);
        // The privacy link is shown only for a non-empty URL, which is why its click handler needs
        // no empty check of its own.
        privacyView.setVisibility(privacyEmpty ? View.GONE : View.VISIBLE);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CDWebViewActivity.start(v.getContext(), privacyUrl);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_user_register);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Validates the input before any network call: the password must be 6 to 12 characters
     * inclusive and must equal the confirmation. For example, a 5-character password shows the
     * below-length tip and a 13-character one shows the above-length tip. The length checks come
     * first, so a short mismatched pair reports length, not mismatch, and each failure puts focus
     * back on the password field.
     */
    public View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userView != null && passwordInput != null && confirmInput != null) {
                String user = userView.getText().toString();
                String password = passwordInput.getText().toString();
                String confirm = confirmInput.getText().toString();

                if (password.length() < 6) {
                    ToastUtil.showTip(R.string.session_message_password_length_below_error);
                    passwordInput.requestFocus();
                    return;
                }
                if (password.length() > 12) {
                    ToastUtil.showTip(R.string.session_message_password_length_above_error);
                    passwordInput.requestFocus();
                    return;
                }
                if (!password.equals(confirm)) {
                    ToastUtil.showTip(R.string.session_message_passwordRepeatError);
                    passwordInput.requestFocus();
                    return;
                }

                // The user name is not checked here. This constructor puts RegisterTask in its
                // name-and-password mode, and the last argument sets activityMode to true to
                // match.
                new RegisterTask(UserRegisterActivity.this, true, user, password, agreed, true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    };

    /**
     * RegisterTask calls this after a successful registration, passing the record it built.
     * LoginTask logs in with it, passes no result intent and finishes this screen on success.
     */
    public void startSession(ReportRecord session) {
        new LoginTask(this, true, session, null, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * These static accessors read the instance fields directly, so they return null for the views
     * until initView has run.
     */
    public static EditText getConfirmInput(UserRegisterActivity activity) {
        return activity.confirmInput;
    }

    public static EditText getPasswordInput(UserRegisterActivity activity) {
        return activity.passwordInput;
    }

    public static TextView getUserView(UserRegisterActivity activity) {
        return activity.userView;
    }

    public static WeakHandler getHandler(UserRegisterActivity activity) {
        return activity.handler;
    }

    public static boolean isAgreed(UserRegisterActivity activity) {
        return activity.agreed;
    }

}
