package com.tormelin.mvp.vipMember2;

import android.content.Intent;

import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

/** The member card screen (VipMember2Activity) and its presenter. */
public interface VipMember2Contract {

    interface View2 extends BaseView {
        /** The user's card and the cards on sale (1027). */
        void showCardInfo(ProtocolData.Response_1027 result);

        void setCards(ArrayList<ProtocolData.Response_1027_Card> data);

        void refreshView();

        /** A card was paid: the screen reloads and reports it to its caller. */
        void finishWithResult();
    }

    interface Presenter extends BasePresenterView {
        /** Asks the server for the user's card and the cards on sale (1027). */
        void loadData();

        void selectCard(ProtocolData.Response_1027_Card card);

        /** Pays for the chosen card. */
        void buy();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
