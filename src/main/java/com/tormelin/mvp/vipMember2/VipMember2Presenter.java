/*
 * Fetches the member cards (protocol 1027), keeps the chosen card and sends it to payment.
 * loadData replaces the card list and picks a default selection. selectCard moves the isChoose
 * flag among the listed cards, and buy starts the Google pay flow for the selected card. A
 * finished payment reaches the view in one of two ways: through the pay event broadcast, which is
 * registered between onCreate and onDestroy, or through an OK result under REQUEST_PAY. Both call
 * finishWithResult.
 */
package com.tormelin.mvp.vipMember2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.changdupay.business.PayHelper;
import com.changdupay.event.PayEventBroadcaster;
import com.changdupay.event.PayEventListener;
import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.pay.PayLauncher;

import java.util.ArrayList;

import mvpcore.BaseModel;
import mvpcore.BasePresenter;

/**
 * Loads the user's card and the cards on sale (1027); the chosen card is paid through the pay
 * screen, and a completed payment reloads the screen.
 */
public class VipMember2Presenter extends BasePresenter<VipMember2Contract.View2, BaseModel>
        implements VipMember2Contract.Presenter, PayEventListener {

    public static final int ACT_MEMBER_CARDS = 1027;
    /** The pay screen answers PayLauncher's starts under this request code. */
    static final int REQUEST_PAY = 99;

    /**
     * The card that buy pays for. It stays null until loadData picks one or the user selects one.
     */
    private ProtocolData.Response_1027_Card selected;
    /** The cards on screen (the list the view shows, its description row included). */
    private ArrayList<ProtocolData.Response_1027_Card> cards = new ArrayList<>();

    public VipMember2Presenter(VipMember2Contract.View2 view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the broadcaster drops this presenter when the
        // screen closes.
        PayEventBroadcaster.register(this);
    }

    @Override
    public void onDestroy() {
        PayEventBroadcaster.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPayCompleted() {
        VipMember2Contract.View2 view = getView();
        if (view != null) {
            view.finishWithResult();
        }
    }

    @Override
    public void loadData() {
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_1027.class;
        builder.requestCode = ACT_MEMBER_CARDS;
        builder.forceRefresh = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_1027>(ACT_MEMBER_CARDS) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_1027 result) {
                VipMember2Contract.View2 view = getView();
                // A null answer, or a view that is gone by the time the answer arrives, is dropped
                // without a message.
                if (view == null || result == null) {
                    return;
                }
                if (result.resultState != 10000) {
                    view.showMessage(result.errMsg);
                    return;
                }
                // A missing list becomes an empty one, so the loops below and the view never get
                // null.
                if (result.cards == null) {
                    result.cards = new ArrayList<>();
                }
                cards = result.cards;
                selected = null;
                // The last card flagged with isChoose == 1 wins. For example, flags 0, 1, 1 select
                // the third card.
                for (ProtocolData.Response_1027_Card card : result.cards) {
                    if (card.isChoose == 1) {
                        selected = card;
                    }
                }
                // With no card flagged, the first card whose itemType is not 1 is taken. If every
                // card has itemType 1, selected stays null and buy shows the choose-item toast.
                for (ProtocolData.Response_1027_Card card : result.cards) {
                    if (selected == null && card.itemType != 1) {
                        selected = card;
                    }
                }
                view.showCardInfo(result);
            }

            @Override
            public void onError(int code, @Nullable Throwable throwable) {
                VipMember2Contract.View2 view = getView();
                if (view != null) {
                    view.showErrorMessage(code);
                }
            }
        };
        builder.request();
    }

    @Override
    public void selectCard(ProtocolData.Response_1027_Card card) {
        VipMember2Contract.View2 view = getView();
        // Cards with itemType 1 can never be selected, which matches the default that loadData
        // picks.
        if (card == null || card.itemType == 1 || view == null) {
            return;
        }
        selected = card;
        // Every card's flag is rewritten by identity, so only the tapped card is marked, and only
        // if it is in the list.
        for (ProtocolData.Response_1027_Card each : cards) {
            each.isChoose = each == card ? 1 : 0;
        }
        view.setCards(cards);
    }

    @Override
    public void buy() {
        VipMember2Contract.View2 view = getView();
        if (view == null) {
            return;
        }
        if (selected == null) {
            view.showToastResId(R.string.ipay_choose_item);
            return;
        }
        // The view's context is cast to Activity, so the view must be hosted by an Activity.
        PayLauncher.pay((Activity) view.getContext(), PayHelper.PAY_TYPE_GOOGLE, selected.itemId, selected.title,
                selected.needMoney, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VipMember2Contract.View2 view = getView();
        // Only an OK result under REQUEST_PAY counts. A cancel, or any other request code, leaves
        // the screen as it is.
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK && view != null) {
            view.finishWithResult();
        }
    }
}
