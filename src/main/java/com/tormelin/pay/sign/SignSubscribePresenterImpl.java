/*
 * Runs the sign card page. requestData keeps the book and pay source, then asks for 1030. On
 * success the response is kept, any choice is cleared, and the card and both item lists are shown.
 * The pay channels are shown but disabled. selectChargeItem redraws the lists with the chosen card
 * and enables the channels only for a real card. startPay needs a chosen card and passes it to
 * PayLauncher with the pay type set by setPayType, the book and the pay source.
 */
package com.tormelin.pay.sign;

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

import java.util.ArrayList;

import mvpcore.BaseModel;
import mvpcore.BasePresenter;

/** Loads the sign card page (1030); the chosen card is paid through the pay screen. */
public class SignSubscribePresenterImpl extends BasePresenter<SignSubscribeContract.SignSubscribeView, BaseModel>
        implements SignSubscribeContract.SignSubscribePresenter {

    public static final int ACT_SIGN_CARDS = 1030;

    private ProtocolData.Response_1030 response;
    private ProtocolData.Response_1030_ChargeItem selected;
    private int payType;
    private String bookId;
    private String paySource;

    public SignSubscribePresenterImpl(SignSubscribeContract.SignSubscribeView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void requestData(String bookId, String paySource) {
        this.bookId = bookId;
        this.paySource = paySource;
        NetWriter netWriter = new NetWriter();
        // An empty or null bookId is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(bookId)) {
            netWriter.append("bookId", bookId);
        }
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_1030.class;
        builder.requestCode = ACT_SIGN_CARDS;
        HttpHelper.Builder request = builder.withNetWriter(netWriter);
        request.forceRefresh = true;
        request.callback = new ProtocolCallback<ProtocolData.Response_1030>(ACT_SIGN_CARDS) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_1030 result) {
                SignSubscribeContract.SignSubscribeView view = getView();
                if (view == null || result == null) {
                    return;
                }
                // Only resultState 10000 is shown. Otherwise the server's message appears and the
                // earlier response stays.
                if (result.resultState != 10000) {
                    view.showMessage(result.errMsg);
                    return;
                }
                response = result;
                // Every successful load starts with no card chosen. This matches the null
                // selection given to the view and the disabled pay panel, so startPay asks for a
                // choice again.
                selected = null;
                view.showSignCard(result);
                view.showChargeItems(list(result.Items), list(result.PlusItems), null);
                view.setPayPanelState(true, false);
            }

            @Override
            public void onError(int code, @Nullable Throwable throwable) {
                SignSubscribeContract.SignSubscribeView view = getView();
                if (view != null) {
                    view.showErrorMessage(code);
                }
            }
        };
        request.request();
    }

    private static ArrayList<ProtocolData.Response_1030_ChargeItem> list(ArrayList<ProtocolData.Response_1030_ChargeItem> items) {
        // Gives the view an empty list for a missing section. A present list is passed on as it
        // is.
        return items == null ? new ArrayList<ProtocolData.Response_1030_ChargeItem>() : items;
    }

    @Override
    public void selectChargeItem(ProtocolData.Response_1030_ChargeItem item) {
        selected = item;
        SignSubscribeContract.SignSubscribeView view = getView();
        // Before the first response arrives, the choice is stored but nothing is redrawn. startPay
        // can still use it.
        if (view != null && response != null) {
            view.showChargeItems(list(response.Items), list(response.PlusItems), item);
            view.setPayPanelState(true, item != null);
        }
    }

    @Override
    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public void startPay() {
        SignSubscribeContract.SignSubscribeView view = getView();
        if (view == null) {
            return;
        }
        if (selected == null) {
            view.showToastResId(R.string.ipay_choose_item);
            return;
        }
        // The card's NeedMoney goes to the pay screen as the server gave it.
        PayLauncher.pay((Activity) view.getContext(), payType, selected.ItemId, selected.Title, selected.NeedMoney,
                bookId, paySource);
    }
}
