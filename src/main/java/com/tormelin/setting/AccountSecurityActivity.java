/*
 * Shows a simple settings page naming the signed-in account, read from the session manager when
 * the screen is created.
 */
package com.tormelin.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

/** Account security: which account is signed in. Opened from the settings page. */
public class AccountSecurityActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountSecurityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session, the account shows as empty.
        UserSession session = SessionManager.getSession();
        // The account label is formatted into the page text once and does not update if the
        // session changes later.
        SimpleSettingPage.show(this, R.string.setting_account_security_title,
                getString(R.string.setting_account_label, session == null ? "" : session.getAccount()));
    }
}
