package com.tormelin.bookshelf.usergrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.setting.SimpleSettingPage;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

/** Linked accounts: the third-party account the user signed in with, if any. Opened from the settings page. */
public class BindAccountActivity extends BaseActivity {
    /** Does nothing without an activity to start from. */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, BindAccountActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession session = SessionManager.getSession();
        String linked = session == null ? null : session.getFacebook();
        SimpleSettingPage.show(this, R.string.setting_account_connect_title,
                TextUtils.isEmpty(linked) ? getString(R.string.setting_account_connect_hint) : linked);
    }
}
