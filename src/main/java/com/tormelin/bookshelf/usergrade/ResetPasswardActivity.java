package com.tormelin.bookshelf.usergrade;

import android.os.Bundle;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.setting.SimpleSettingPage;

/** Change password of the account given in the "account" extra. Opened from the settings page. */
public class ResetPasswardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleSettingPage.show(this, R.string.setting_reset_pwd_title,
                getString(R.string.setting_account_label, getIntent().getStringExtra("account")));
    }
}
