package com.tormelin;

import android.os.Bundle;

import com.tormelin.frame.activity.BaseActivity;

/** About: the app's name and version. Opened from the settings page. */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.tormelin.setting.SimpleSettingPage.show(this, R.string.setting_about_title,
                getString(R.string.my_app_name) + " V" + AppMetaData.getVersionName(this));
    }
}
