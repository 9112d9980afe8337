package com.tormelin.pay.vip;

import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

/** The VIP page (VipSubscribeActivity) and its presenter. */
public interface VipContract {

    interface VipView extends BaseView {
        void showVipInfo(ProtocolData.Response_10301 info);

        void showChargeItems(List<ProtocolData.Response_10301_ChargeItem> vipItems,
                             List<ProtocolData.Response_10301_ChargeItem> svipItems,
                             ProtocolData.Response_10301_ChargeItem select);

        void showPayChannels(boolean isGoogleSupport, boolean isHuaweiSupport);
    }

    interface VipPresenter extends BasePresenterView {
        /** Asks the server for the plans and the user's membership (10301). */
        void loadVipInfo(String bookId, String payFrom);

        void setPayChannel(int channelId);

        /** Pays for the chosen plan with the chosen channel. */
        void doPay();

        /** Chooses the plan and pays for it. */
        void buyItem(ProtocolData.Response_10301_ChargeItem item);
    }
}
