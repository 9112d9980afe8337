package com.tormelin.pay.money;

import com.tormelin.netprotocol.ProtocolData;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

/** The coin recharge page (MoneyPickActivity) and its presenter. */
public interface MoneyPickContract {

    interface MoneyPickView extends BaseView {
        /** Shows the server's charge items with the chosen one selected. */
        void showPayInfo(ProtocolData.Response_3703 response, ProtocolData.ChargeItem_3703 selectItem);

        /** Shows which coupon applies to the chosen item. */
        void setCouponState(ProtocolData.ChargeItem_3703 chargeItem, ProtocolData.Response_50037_TicketItem couponItem,
                            boolean canUseCoupon, boolean noUseCoupon);

        void openWebPage(String url);

        /** Opens the coupon list for the chosen item. */
        void openVoucher(ProtocolData.ChargeItem_3703 chargeItem, ProtocolData.Response_50037_TicketItem coupon);

        void hideWaiting();
    }

    interface Presenter extends BasePresenterView {
        /** Asks the server for the charge items (3703). */
        void loadPayInfo(String bookId, String payNum);

        void selectChargeItem(ProtocolData.ChargeItem_3703 item);

        /** The coupon chosen on the coupon list; 0 for none. */
        void selectCoupon(long couponId);

        void chooseCoupon();

        void setPayType(int payType);

        /** Pays for the chosen item with the chosen pay type. */
        void startPay();

        /** The first-charge offer ran out. */
        void onCountDownFinished();
    }
}
