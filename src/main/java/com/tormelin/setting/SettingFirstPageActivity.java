package com.tormelin.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The first settings page (drawer item 5). Its rows are {@link SettingFirstHolder}s, which reach
 * back to the page through {@link ViewCallBack}.
 */
public class SettingFirstPageActivity extends BaseActivity {

    /** What a settings row may ask of its page. */
    public interface ViewCallBack {
        void showWaiting();

        void hideWaiting();

        void showBindHint();

        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int requestCode);

        void executeNdAction(String url);

        CoroutineScope getScope();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingFirstPageActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_first_page_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Scope for the rows' background work, on the main dispatcher. */
    final CoroutineScope scope = CoroutineScopeKt.MainScope();
}
