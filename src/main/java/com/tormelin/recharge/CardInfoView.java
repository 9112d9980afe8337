package com.tormelin.recharge;

import android.view.View;
import android.widget.TextView;

import com.tormelin.netprotocol.data.CardInfo;

/** A recharge pop-up's card: its title, hidden when the pop-up offers none. */
public class CardInfoView {

    private final TextView view;

    public CardInfoView(TextView view) {
        this.view = view;
    }

    public void bind(CardInfo card) {
        view.setVisibility(card == null ? View.GONE : View.VISIBLE);
        if (card != null) {
            view.setText(card.title);
        }
    }
}
