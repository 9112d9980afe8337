package com.tormelin.bookread.text.readfile;

import android.graphics.Color;
import android.view.View;

import com.tormelin.R;
import com.tormelin.common.view.CountdownView;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.widgets.CustomCountDowView;

import app.adtracking.SensorsTracker;

/**
 * The countdown of a card offer's time-limited sale, in a stub of the offer's layout: it shows the
 * time left while the sale runs and tells the listener when it ends; without a running sale the
 * stub stays hidden.
 */
public class CountdownController {

    private final AsyncViewStub stub;
    private final CountdownView.CountdownListener<CustomCountDowView> listener;
    private CustomCountDowView countdownView;
    private CardInfo card;
    /** 1: dark time boxes (on a light offer), 2: light ones (on a dark or coloured offer). */
    private int style = 1;

    public CountdownController(AsyncViewStub stub, CountdownView.CountdownListener<CustomCountDowView> listener) {
        this.stub = stub;
        this.listener = listener;
        stub.setLayoutResource(R.layout.return_push_card_countdown);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /** Counts down to the end of the card's sale; the end is kept, so binding again goes on counting. */
    public void bindData(CardInfo card) {
        this.card = card;
        ProtocolData.ActiveData active = card == null ? null : card.activeData;
        if (active == null || (active.actLeftTime <= 0 && active.localActEndTime == 0)) {
            stub.setVisibility(View.GONE);
            return;
        }
        if (active.localActEndTime == 0) {
            active.localActEndTime = System.currentTimeMillis() + active.actLeftTime * 1000L;
        }
        if (countdownView == null) {
            countdownView = stub.inflate().findViewById(R.id.countdown);
            countdownView.setTimeBgColor(style == 2 ? Color.WHITE : Color.parseColor("#2c1802"));
            countdownView.setTimeTextColor(style == 2 ? Color.parseColor("#2c1802") : Color.WHITE);
            countdownView.setOnCountdownListener(1000L, listener);
        }
        countdownView.setVisibility(View.VISIBLE);
        countdownView.start(active.localActEndTime - System.currentTimeMillis());
    }

    /** The countdown was shown. */
    public void expose() {
        if (countdownView != null && card != null) {
            SensorsTracker.trackShow(countdownView, card.sensorsData, "card_countdown");
        }
    }
}
