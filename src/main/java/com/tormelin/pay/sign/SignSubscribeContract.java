package com.tormelin.pay.sign;

import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

/** The sign card page (SignSubscribeActivity) and its presenter. */
public interface SignSubscribeContract {

    interface SignSubscribeView extends BaseView {
        void showSignCard(ProtocolData.Response_1030 response);

        void showChargeItems(List<ProtocolData.Response_1030_ChargeItem> cards,
                             List<ProtocolData.Response_1030_ChargeItem> plusCards,
                             ProtocolData.Response_1030_ChargeItem selectItem);

        /** Shows the pay channels; they take taps only once a card is chosen. */
        void setPayPanelState(boolean visible, boolean enable);
    }

    interface SignSubscribePresenter extends BasePresenterView {
        /** Asks the server for the card plans and the user's card (1030). */
        void requestData(String bookId, String paySource);

        void selectChargeItem(ProtocolData.Response_1030_ChargeItem item);

        void setPayType(int payType);

        /** Pays for the chosen card with the chosen pay type. */
        void startPay();
    }
}
