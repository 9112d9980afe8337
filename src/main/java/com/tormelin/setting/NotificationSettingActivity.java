package com.tormelin.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;

/** Notification settings, opened from the settings page. */
public class NotificationSettingActivity extends BaseActivity {
    /** Does nothing without an activity to start from. */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, NotificationSettingActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleSettingPage.show(this, R.string.setting_notification_title, getString(R.string.setting_notification_text));
    }
}
