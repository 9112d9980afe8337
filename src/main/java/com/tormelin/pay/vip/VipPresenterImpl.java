/*
 * Runs the VIP page. loadVipInfo keeps the book and pay source, then asks for 10301. On success
 * the page info is kept, any plan choice is cleared, and the info and pay channels are shown.
 * buyItem chooses a plan, redraws the plan lists once info exists, then pays at once through
 * doPay. doPay uses the channel set by setPayChannel, which is Google Play until changed.
 */
package com.tormelin.pay.vip;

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
import com.changdupay.app.PayTypeConfig;
import com.changdupay.business.PayHelper;

import mvpcore.BaseModel;
import mvpcore.BasePresenter;

/** Loads the VIP page (10301) and pays for a plan through the pay screen. */
public class VipPresenterImpl extends BasePresenter<VipContract.VipView, BaseModel> implements VipContract.VipPresenter {

    public static final int ACT_VIP_INFO = 10301;

    private ProtocolData.Response_10301 info;
    private ProtocolData.Response_10301_ChargeItem selected;
    /** Google Play unless the page picks another channel. */
    private int payChannel = PayHelper.PAY_TYPE_GOOGLE;
    private String bookId;
    private String payFrom;

    public VipPresenterImpl(VipContract.VipView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void loadVipInfo(String bookId, String payFrom) {
        this.bookId = bookId;
        this.payFrom = payFrom;
        NetWriter netWriter = new NetWriter();
        // An empty or null bookId is left out of the request.
        if (!TextUtils.isEmpty(bookId)) {
            netWriter.append("bookId", bookId);
        }
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_10301.class;
        builder.requestCode = ACT_VIP_INFO;
        HttpHelper.Builder request = builder.withNetWriter(netWriter);
        request.forceRefresh = true;
        request.callback = new ProtocolCallback<ProtocolData.Response_10301>(ACT_VIP_INFO) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_10301 response) {
                VipContract.VipView view = getView();
                if (view == null || response == null) {
                    return;
                }
                // Only resultState 10000 replaces the page. Otherwise the server's message shows
                // and earlier info stays.
                if (response.resultState != 10000) {
                    view.showMessage(response.errMsg);
                    return;
                }
                info = response;
                // A reload drops the chosen plan, so doPay asks for a choice until buyItem runs
                // again.
                selected = null;
                view.showVipInfo(response);
                // Google Play is offered only when PayTypeConfig enables it for this context. The
                // second channel is always passed as unavailable here.
                view.showPayChannels(PayTypeConfig.isPayTypeEnabled(view.getContext(), PayHelper.PAY_TYPE_GOOGLE), false);
            }

            @Override
            public void onError(int code, @Nullable Throwable throwable) {
                VipContract.VipView view = getView();
                if (view != null) {
                    view.showErrorMessage(code);
                }
            }
        };
        request.request();
    }

    @Override
    public void setPayChannel(int channelId) {
        payChannel = channelId;
    }

    @Override
    public void doPay() {
        VipContract.VipView view = getView();
        if (view == null) {
            return;
        }
        // Reached through buyItem(null) as well, which shows the "choose an item" toast.
        if (selected == null) {
            view.showToastResId(R.string.ipay_choose_item);
            return;
        }
        // The view's context must be an Activity. The plan's needMoney goes to the pay screen
        // unchanged.
        PayLauncher.pay((Activity) view.getContext(), payChannel, selected.itemId, selected.title, selected.needMoney,
                bookId, payFrom);
    }

    @Override
    public void buyItem(ProtocolData.Response_10301_ChargeItem item) {
        selected = item;
        VipContract.VipView view = getView();
        // With no page info loaded, nothing is redrawn.
        if (view != null && info != null) {
            view.showChargeItems(info.vipItems, info.items, item);
        }
        // Pays even when the lists could not be redrawn, since doPay needs only the view and a
        // chosen plan.
        doPay();
    }
}
