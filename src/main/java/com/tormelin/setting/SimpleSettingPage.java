package com.tormelin.setting;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tormelin.R;

/** Fills the plain page (R.layout.setting_simple_page) that the smaller settings screens share. */
public final class SimpleSettingPage {
    private SimpleSettingPage() {
    }

    /** Sets the page on the activity with its title and text; the back button finishes it. */
    public static void show(final Activity activity, int titleRes, CharSequence text) {
        activity.setContentView(R.layout.setting_simple_page);
        ((TextView) activity.findViewById(R.id.title)).setText(titleRes);
        ((TextView) activity.findViewById(R.id.text)).setText(text);
        activity.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
