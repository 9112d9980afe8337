/*
 * Shows the first settings page: onCreate inflates the layout, wires the back button and hands the
 * content stub and viewCallBack to a SettingFirstHolder, then each onResume rebuilds a
 * SettingFirstItem from string resources and the current session and binds it. The rows never
 * touch the activity directly; every request goes through viewCallBack, which forwards to the
 * activity's own methods and lends out the scope field for background work. onResume uses holder,
 * so it relies on onCreate having run first.
 */
package com.tormelin.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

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
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK or Android throws; from an Activity the page joins
        // the caller's task.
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
        holder = new SettingFirstHolder((AsyncViewStub) findViewById(R.id.content_stub), viewCallBack);
    }

    /**
     * Created in onCreate and used by every onResume, which Android calls only after onCreate.
     */
    SettingFirstHolder holder;

    @Override
    protected void onResume() {
        super.onResume();
        // the account may have changed on a screen a row opened
        holder.bindData(buildItem());
    }

    /** The row texts, and the signed-in account the rows act on. */
    SettingFirstItem buildItem() {
        // With no session the account fields stay null or false, so the rows show the unbound
        // texts, such as the unbound email subtitle.
        SettingFirstItem item = new SettingFirstItem();
        item.readSettingTitle = getString(R.string.setting_read_title);
        item.readSettingSubtitle = getString(R.string.setting_read_subtitle);
        item.accountConnectTitle = getString(R.string.setting_account_connect_title);
        item.accountConnectHint = getString(R.string.setting_account_connect_hint);
        item.emailTitle = getString(R.string.setting_email_title);
        item.emailSubtitle = getString(R.string.setting_email_unbound);
        item.phoneTitle = getString(R.string.setting_phone_title);
        item.resetPwdTitle = getString(R.string.setting_reset_pwd_title);
        item.accountSecurityTitle = getString(R.string.setting_account_security_title);
        item.clearCacheTitle = getString(R.string.setting_clear_cache_title);
        item.notificationTitle = getString(R.string.setting_notification_title);
        item.helpCallBackTitle = getString(R.string.setting_help_title);
        item.netcheckTitle = getString(R.string.setting_netcheck_title);
        item.termsTitle = getString(R.string.setting_terms_title);
        item.aboutTitle = getString(R.string.setting_about_title);
        UserSession session = SessionManager.getSession();
        if (session != null) {
            item.account = session.getAccount();
            item.isAutoAccount = session.isAutoAccount();
            item.email = session.getEmail();
            item.emailDisplay = session.getEmail();
            // Only a bind state of exactly 1 counts as bound; 0 or any other value leaves the
            // email unbound.
            item.isEmailBound = session.getEmailBindState() == 1;
            item.phone = session.getPhone();
            item.boundAccount = session.getFacebook();
            // Only the first connect icon is set here, shown when the session's Facebook account
            // is non-empty; the other three stay false.
            item.showFirstConnectIcon = !TextUtils.isEmpty(session.getFacebook());
        }
        return item;
    }

    /** The page's side of its rows: waiting, screens, actions and the hint to bind first. */
    final ViewCallBack viewCallBack = new ViewCallBack() {
        @Override
        public void showWaiting() {
            // Qualified with the activity because an unqualified showWaiting() here would call
            // this callback's own method and recurse without end; the other forwarders use the
            // same qualification.
            SettingFirstPageActivity.this.showWaiting();
        }

        @Override
        public void hideWaiting() {
            SettingFirstPageActivity.this.hideWaiting();
        }

        @Override
        public void showBindHint() {
            ToastUtil.showToast(getString(R.string.setting_bind_hint));
        }

        @Override
        public void startActivity(Intent intent) {
            SettingFirstPageActivity.this.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            SettingFirstPageActivity.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void executeNdAction(String url) {
            SettingFirstPageActivity.this.executeNdAction(url);
        }

        @Override
        public CoroutineScope getScope() {
            // Reads the field at call time: viewCallBack is initialised before scope in
            // declaration order, but by the time a row calls this, construction has finished and
            // scope is set.
            return scope;
        }
    };

    /** Scope for the rows' background work, on the main dispatcher. */
    final CoroutineScope scope = CoroutineScopeKt.MainScope();
}
