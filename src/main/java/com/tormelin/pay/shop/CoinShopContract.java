package com.tormelin.pay.shop;

import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ChargeBonus;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import app.adtracking.SensorsConstants;
import mvpcore.BasePresenterView;
import mvpcore.BaseView;
import rechargeshop.RechargeViewState;

/** The coin shop (CoinShopActivity) and its presenter (CoinShopPresenter). */
public interface CoinShopContract {

    interface DataView extends BaseView {
        void showWaiting();

        void hideWaiting();

        /** The page (3707) and its items for the chosen pay way are ready. */
        void onDataLoaded(RechargeViewState viewState);
    }

    interface Presenter extends BasePresenterView {
        /** Asks the server for the shop's page (3707). */
        void loadData(String bookId, String pageSource, boolean showWaiting);

        void selectItem(ChargeItem_3707 item);

        /** Pays for the chosen item. */
        void retry();

        void purchaseCard(CardInfo card, SensorsConstants.PageSourceType pageSrc);

        void purchaseBonus(ChargeBonus bonusItem, SensorsConstants.PageSourceType pageSrc);

        void purchaseSvip(StoreSvipDto vip, SensorsConstants.PageSourceType pageSrc);

        void choosePayWay(ThirdPayInfo payInfo);

        void setPageSourceType(SensorsConstants.PageSourceType pageSourceType);

        /** The screen no longer shows the presenter's view. */
        void onViewDetached();
    }
}
