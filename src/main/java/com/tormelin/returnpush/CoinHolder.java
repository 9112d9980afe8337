package com.tormelin.returnpush;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;

import app.adtracking.SensorsTracker;

/** The coins a coin offer gives: the sum, and the extra the item adds. */
public class CoinHolder {

    /** Where the coins' layout is inflated: an AsyncViewStub or a ViewStub. */
    private final View stub;
    /** Told the outcome of a coin order made from the offer. */
    public final ReturnPushCoinDialog.ResultListener resultListener;
    private ProtocolData.ChargeItem_3707 item;
    private TextView coinsView;
    private TextView extraView;

    public CoinHolder(View stub, ReturnPushCoinDialog.ResultListener resultListener) {
        this.stub = stub;
        this.resultListener = resultListener;
        if (stub instanceof ViewStub) {
            ((ViewStub) stub).setLayoutResource(R.layout.return_push_coin_item);
        } else {
            ((AsyncViewStub) stub).setLayoutResource(R.layout.return_push_coin_item);
        }
    }

    public ProtocolData.ChargeItem_3707 getData() {
        return item;
    }

    /** Shows the item's coins; without an item the part stays hidden. */
    public void initData(ProtocolData.ChargeItem_3707 item) {
        this.item = item;
        if (item == null) {
            stub.setVisibility(View.GONE);
            return;
        }
        if (coinsView == null) {
            View view = stub instanceof ViewStub ? ((ViewStub) stub).inflate() : ((AsyncViewStub) stub).inflate();
            coinsView = view.findViewById(R.id.coin_num);
            extraView = view.findViewById(R.id.coin_extra);
        }
        coinsView.setText(coinsView.getContext().getString(R.string.return_push_coins, item.sumCoin));
        extraView.setText(item.extStr);
        extraView.setVisibility(item.extStr == null || item.extStr.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The coins were shown. */
    public void expose() {
        if (coinsView != null && item != null) {
            SensorsTracker.trackShow(coinsView, item.sensorsData, tracking.TrackPages.RETURN_PUSH_COIN.id);
        }
    }
}
