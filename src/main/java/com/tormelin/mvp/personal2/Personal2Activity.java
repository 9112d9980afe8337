/*
 * Shows a summary of the signed-in user and sends taps on the header, recharge, user centre and
 * settings rows to their screens. onCreate binds the views and click listeners once. onResume
 * calls showUser on every return to the page, so a login or logout made on another screen shows up
 * when the user comes back. showUser reads the session again on each call and shows placeholder
 * values when signed out.
 */
package com.tormelin.mvp.personal2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.Config;
import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.mvp.personal.PersonActivity;
import com.tormelin.setting.SettingFirstPageActivity;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;
import com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity;

/**
 * The personal tab of the home screen (shown when the server turns it on): the signed-in user's
 * name, id and coins, with entries to the coin shop, the user centre and the settings. Signed
 * out, the header leads to the login screen.
 */
public class Personal2Activity extends BaseActivity {

    /**
     * Found once in onCreate and filled again by each showUser call.
     */
    private ImageView avatar;
    private TextView name;
    private TextView account;
    private TextView money;
    private TextView giftMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal2);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        account = findViewById(R.id.account);
        money = findViewById(R.id.money);
        giftMoney = findViewById(R.id.gift_money);
        findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked when the header is tapped, not when the page is created,
                // so the header follows the current session.
                if (SessionManager.isLoggedIn()) {
                    PersonActivity.start(Personal2Activity.this);
                } else {
                    startActivity(new Intent(Personal2Activity.this, SwitchAccountActivity.class));
                }
            }
        });
        findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NdActionHandler.with(Personal2Activity.this).openCoinShop();
            }
        });
        findViewById(R.id.user_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CDWebViewActivity.start(Personal2Activity.this, Config.USER_CENTER_URL);
            }
        });
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFirstPageActivity.start(Personal2Activity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here rather than in onCreate refreshes the header after the user returns from
        // login or any other screen.
        showUser();
    }

    private void showUser() {
        // getSession is read only while isLoggedIn is true; if either check fails, the page shows
        // the signed-out state.
        UserSession session = SessionManager.isLoggedIn() ? SessionManager.getSession() : null;
        // When signed out, every field is reset, because the views may still hold the previous
        // user's values from an earlier resume.
        if (session == null) {
            name.setText(R.string.personal_login_hint);
            account.setText("");
            money.setText("0");
            giftMoney.setText("0");
            avatar.setImageResource(R.drawable.default_avatar);
            return;
        }
        name.setText(session.getNickName());
        // The user id is formatted into the personal_account_id string resource.
        account.setText(getString(R.string.personal_account_id, session.getUserId()));
        money.setText(String.valueOf(session.getMoney()));
        giftMoney.setText(String.valueOf(session.getGiftMoney()));
        // The avatar comes from the session's head URL through the shared image loader.
        DrawablePulloverFactory.createDrawablePullover().pullForImageView(session.getHeadUrl(), avatar);
    }
}
