package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.common.ThemeUtil;

/**
 * The balance part of the half-screen pay panel (layout_half_screen_balance): the coins and gift
 * coins the server sent with the chapter's pay data, and whether they cover the chapter.
 */
public class AdvertiseManager extends BaseStubHolder<PayParaView.PayParams> {
    private final PayPanelRefresher.RefreshCallback refresher;
    private TextView balanceView;

    public AdvertiseManager(ViewStub viewStub, PayPanelRefresher.RefreshCallback refresher) {
        super(viewStub, 0);
        this.refresher = refresher;
    }

    @Override
    public void initViews(View rootView) {
        balanceView = rootView.findViewById(R.id.balance);
        // a tap asks the panel for the balance again
        rootView.setOnClickListener(v -> refresher.refresh());
    }

    @Override
    public void bindData(View view, PayParaView.PayParams data) {
        balanceView.setText(view.getContext().getString(R.string.half_pay_balance, data.money, data.giftMoney)
                + (data.isMoneyEnough ? "" : "\n" + view.getContext().getString(R.string.half_pay_not_enough)));
    }

    @Override
    public void applyTheme() {
        ThemeUtil.applyDayNight(contentView, isDayMode());
    }
}
