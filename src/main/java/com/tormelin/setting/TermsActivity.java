/*
 * Shows the terms of service on the shared simple settings page. start opens the screen from any
 * context, and onCreate fills in the title and text, with a back button that closes the page.
 */
package com.tormelin.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;

/** The terms of service, opened from the settings page. */
public class TermsActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, TermsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleSettingPage.show(this, R.string.setting_terms_title, getString(R.string.setting_terms_text));
    }
}
