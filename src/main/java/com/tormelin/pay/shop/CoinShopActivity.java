package com.tormelin.pay.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormelin.R;
import com.tormelin.VoucherActivity;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.mvp.BaseMvpActivity;
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ChargeBonus;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import app.adtracking.SensorsConstants;
import rechargeshop.RechargeViewState;

/**
 * The coin shop a user of shop type 1 or 2 is sent to without the recharge tabs
 * (MoneyActivityGroup.startWithIndex), and the extras the pay pages take: the DataView of
 * CoinShopPresenter, showing the server's page (3707) in CoinShopPayView. An item tapped is paid
 * at once; the pay button pays for the item chosen.
 */
public class CoinShopActivity extends BaseMvpActivity<CoinShopContract.Presenter>
        implements CoinShopContract.DataView, CoinShopView.Callback2, CoinShopPayView.CoinShopCloseListener {
    /** The book a recharge is for. */
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String BOOK_ID = EXTRA_BOOK_ID;
    /** The recharge link the shop was opened with. */
    public static final String KEY_RECHARGE = "recharge";
    public static final int voucherRequestCode = 22;

    private CoinShopPayView payView;

    @Override
    protected CoinShopContract.Presenter createPresenter() {
        return new CoinShopPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_shop);
        payView = new CoinShopPayView(this, (AsyncViewStub) findViewById(R.id.coin_shop_stub), this, this);
        findViewById(R.id.coin_shop_pay).setOnClickListener(v -> retry());
        presenter.loadData(getIntent().getStringExtra(EXTRA_BOOK_ID), null, true);
    }

    @Override
    public void onDataLoaded(RechargeViewState viewState) {
        payView.bindData(viewState);
    }

    @Override
    public void choosePayWay(ThirdPayInfo payInfo) {
        presenter.choosePayWay(payInfo);
    }

    @Override
    public void onTipShown(View tipContainer) {
        // the shop has no tip of its own to show there
    }

    @Override
    public void onPayComplete() {
        presenter.loadData(getIntent().getStringExtra(EXTRA_BOOK_ID), null, false);
    }

    @Override
    public void onCardPurchase(CardInfo card, ChargeBonus bonus, SensorsConstants.PageSourceType pageSrc) {
        if (bonus != null) {
            presenter.purchaseBonus(bonus, pageSrc);
        } else {
            presenter.purchaseCard(card, pageSrc);
        }
    }

    @Override
    public void purchaseSvip(StoreSvipDto vip, SensorsConstants.PageSourceType pageSrc) {
        presenter.purchaseSvip(vip, pageSrc);
    }

    @Override
    public void onChargeItemSelected(ChargeItem_3707 item, SensorsConstants.PageSourceType pageSrc) {
        presenter.setPageSourceType(pageSrc);
        presenter.selectItem(item);
    }

    @Override
    public void retry() {
        presenter.retry();
    }

    @Override
    public void openVoucher() {
        VoucherActivity.startForResult(this, voucherRequestCode, 0, 0, 0L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        payView.onPanelClosed();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onViewDetached();
        super.onDestroy();
    }
}
