/*
 * Shows the user's gift coins in one text view, first from the stored session and then from the
 * server. The screen registers as a user-info listener and asks the manager to reload; a response
 * with resultState 10000 replaces the figure, any other response keeps the session's one, and a
 * logout closes the screen.
 */
package com.tormelin.bookshelf.usergrade;

import android.os.Bundle;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.mainutil.UserInfoListener;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

/**
 * The user's gift coins: shows the session's figure at once and the fresh one when the user info
 * (action 1001), requested on open, arrives.
 */
public class GiftMoneyDetailsActivity extends BaseActivity implements UserInfoListener {
    private TextView amountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gift_money_details);
        amountView = findViewById(R.id.gift_money_amount);

        UserSession session = SessionManager.getSession();
        if (session != null) {
            amountView.setText(String.valueOf(session.getGiftMoney()));
        }
        // Registering before reload lets the reply to this very reload reach the screen.
        UserInfoManager.addListener(this);
        UserInfoManager.reload();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that later user-info replies are no longer delivered to the closed
        // screen.
        UserInfoManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onUserInfoRequest() {
    }

    @Override
    public void onUserInfoResponse(ProtocolData.GetUserInfoResponse response) {
        if (response != null && response.resultState == 10000) {
            amountView.setText(String.valueOf(response.giftMoney));
        }
    }

    @Override
    public void onLogout() {
        finish();
    }
}
