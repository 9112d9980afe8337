package com.tormelin.pay.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ChargeBonus;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import app.adtracking.SensorsConstants;
import rechargeshop.RechargeViewState;

/**
 * A panel of the coin shop, inflated from its stub with the first page state it is given: the
 * content is set up once ({@link #onBindContent}), then each state is shown ({@link #onResponse}).
 */
public abstract class CoinShopView extends AsyncItemViewHolder<RechargeViewState> {

    /** What the panel asks of the shop. */
    public interface Callback2 {
        void choosePayWay(ThirdPayInfo payInfo);

        /** The panel's tip area is there to fill. */
        void onTipShown(View tipContainer);

        /** An offer's countdown ended: the page is asked for again. */
        void onPayComplete();

        void onCardPurchase(CardInfo card, ChargeBonus bonus, SensorsConstants.PageSourceType pageSrc);

        void purchaseSvip(StoreSvipDto vip, SensorsConstants.PageSourceType pageSrc);

        void onChargeItemSelected(ChargeItem_3707 item, SensorsConstants.PageSourceType pageSrc);

        /** Pays for the chosen item. */
        void retry();

        void openVoucher();
    }

    protected Context context;
    protected Callback2 listener;
    /** The shop page type the panel shows. */
    public final int pageType;

    public CoinShopView(AsyncViewStub viewStub, int pageType) {
        super(viewStub);
        this.pageType = pageType;
    }

    /** Sets up the inflated content. */
    public abstract void onBindContent(View content);

    /** Shows the page and its items. */
    public abstract void onResponse(ProtocolData.Response_3707 response, RechargeViewState state);

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The shop is closing. */
    public void onPanelClosed() {
    }

    @Override
    public void initView(View view) {
        onBindContent(view);
    }

    @Override
    public void bindData(View root, RechargeViewState state) {
        onResponse(state.response, state);
    }

    public boolean isContentInflated() {
        return rootView != null;
    }

    public RechargeViewState getViewState() {
        return data;
    }

    public View getContentView() {
        return rootView;
    }
}
