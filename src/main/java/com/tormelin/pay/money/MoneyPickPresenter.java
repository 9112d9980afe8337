/*
 * Runs the coin recharge page over shared state: the last 3703 response, the chosen item, the
 * coupon, the "no coupon" choice, the pay type and the book. loadPayInfo asks the server.
 * onPayInfo keeps the response, picks an item and shows it, then selectChargeItem works out the
 * coupon for that item. selectCoupon overrides that choice. startPay hands the item, its parsed
 * price, the book and the coupon id to PayLauncher. When the offer's countdown ends, the page is
 * loaded again and the chosen item is kept if the server still offers it.
 */
package com.tormelin.pay.money;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.pay.PayLauncher;
import com.changdupay.protocol.base.PayConst;

import mvpcore.BaseModel;
import mvpcore.BasePresenter;

/**
 * Loads the coin recharge page (3703) and pays for the chosen item: the pay type picked on the
 * page is the channel of the third-party pay screen.
 */
public class MoneyPickPresenter extends BasePresenter<MoneyPickContract.MoneyPickView, BaseModel>
        implements MoneyPickContract.Presenter {

    public static final int ACT_CHARGE_ITEMS = 3703;

    private ProtocolData.Response_3703 response;
    private ProtocolData.ChargeItem_3703 selectedItem;
    private ProtocolData.Response_50037_TicketItem coupon;
    private boolean noUseCoupon;
    private int payType;
    private String bookId;

    public MoneyPickPresenter(MoneyPickContract.MoneyPickView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        // No model, because requests go straight through HttpHelper.
        return null;
    }

    @Override
    public void loadPayInfo(String bookId, String payNum) {
        this.bookId = bookId;
        NetWriter netWriter = new NetWriter();
        netWriter.append("productId", PayConst.PRODUCT_ID);
        if (!TextUtils.isEmpty(bookId)) {
            netWriter.append("bookId", bookId);
        }
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_3703.class;
        builder.requestCode = ACT_CHARGE_ITEMS;
        HttpHelper.Builder request = builder.withNetWriter(netWriter);
        // Forces a refresh so each load, including the reload after the countdown, asks the server
        // rather than reusing an earlier answer.
        request.forceRefresh = true;
        request.callback = new ProtocolCallback<ProtocolData.Response_3703>(ACT_CHARGE_ITEMS) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_3703 result) {
                onPayInfo(result, payNum);
            }

            @Override
            public void onError(int code, @Nullable Throwable throwable) {
                MoneyPickContract.MoneyPickView view = getView();
                if (view != null) {
                    view.hideWaiting();
                    view.showErrorMessage(code);
                }
            }
        };
        request.request();
    }

    /** Keeps the chosen item when it is still offered, else picks the one of payNum or the first. */
    private void onPayInfo(ProtocolData.Response_3703 result, String payNum) {
        MoneyPickContract.MoneyPickView view = getView();
        if (view == null || result == null) {
            return;
        }
        view.hideWaiting();
        // Only resultState 10000 with at least one item counts as a page to show. Any other result
        // shows the server's message and leaves the earlier response and selection as they were.
        if (result.resultState != 10000 || result.items == null || result.items.isEmpty()) {
            view.showMessage(result.errMsg);
            return;
        }
        response = result;
        ProtocolData.ChargeItem_3703 pick = null;
        for (ProtocolData.ChargeItem_3703 item : result.items) {
            // With an item already chosen, items match on itemId, otherwise on the price string
            // equal to payNum. There is no break, so the last match wins. "4.99" matches "4.99"
            // but not "4.990".
            if (selectedItem != null ? TextUtils.equals(item.itemId, selectedItem.itemId) : TextUtils.equals(item.price, payNum)) {
                pick = item;
            }
        }
        // With no match, the first item is used, so something is always selected after a
        // successful load.
        selectedItem = pick != null ? pick : result.items.get(0);
        view.showPayInfo(result, selectedItem);
        // Sets selectedItem again and, more importantly, picks the coupon for it and updates the
        // coupon row.
        selectChargeItem(selectedItem);
    }

    @Override
    public void selectChargeItem(ProtocolData.ChargeItem_3703 item) {
        selectedItem = item;
        MoneyPickContract.MoneyPickView view = getView();
        if (view == null || item == null) {
            return;
        }
        ProtocolData.Response_50037_TicketItem best = null;
        if (item.canUseCoupon && response != null && response.tickets != null) {
            for (ProtocolData.Response_50037_TicketItem t : response.tickets) {
                // Picks the ticket with the largest needCharge that the item's price reaches. For
                // price 10 and tickets needing 5, 8 and 12, that is the one needing 8. On a tie
                // the earlier ticket stays, because the test is strict.
                if (priceOf(item) >= t.needCharge && (best == null || t.needCharge > best.needCharge)) {
                    best = t;
                }
            }
        }
        // Once the user has picked "no coupon", changing the item keeps it off.
        coupon = noUseCoupon ? null : best;
        // The view is told whether any tickets exist at all, not whether this item can take one.
        boolean hasCoupons = response != null && response.tickets != null && !response.tickets.isEmpty();
        view.setCouponState(item, coupon, hasCoupons, noUseCoupon);
    }

    @Override
    public void selectCoupon(long couponId) {
        // Id 0 means "no coupon". An id not among the tickets leaves coupon null, but noUseCoupon
        // false.
        noUseCoupon = couponId == 0;
        coupon = null;
        if (response != null && response.tickets != null) {
            for (ProtocolData.Response_50037_TicketItem t : response.tickets) {
                if (t.iD == couponId) {
                    coupon = t;
                }
            }
        }
        MoneyPickContract.MoneyPickView view = getView();
        if (view != null && selectedItem != null) {
            view.setCouponState(selectedItem, coupon, true, noUseCoupon);
        }
    }

    @Override
    public void chooseCoupon() {
        MoneyPickContract.MoneyPickView view = getView();
        if (view != null && selectedItem != null) {
            view.openVoucher(selectedItem, coupon);
        }
    }

    @Override
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** Opens the pay screen for the chosen item; the screen's result comes back as request 99. */
    @Override
    public void startPay() {
        MoneyPickContract.MoneyPickView view = getView();
        if (view == null) {
            return;
        }
        if (selectedItem == null) {
            view.showToastResId(R.string.ipay_choose_item);
            return;
        }
        // The view's context must be an Activity. The coupon id is 0 when no coupon applies.
        PayLauncher.pay((Activity) view.getContext(), payType, selectedItem.itemId, selectedItem.title,
                priceOf(selectedItem), bookId, null, coupon == null ? 0L : coupon.iD);
    }

    @Override
    public void onCountDownFinished() {
        // Null payNum matters only if nothing was chosen yet; otherwise onPayInfo looks for the
        // same itemId again.
        loadPayInfo(bookId, null);
    }

    /**
     * A null or unparsable price makes the parse throw a RuntimeException and gives 0. Then only
     * tickets needing 0 or less qualify.
     */
    private static float priceOf(ProtocolData.ChargeItem_3703 item) {
        try {
            return Float.parseFloat(item.price);
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
