/*
 * Default holder for any module style that has no holder of its own; it binds the module's
 * newBonus card into a CardGroupHolder. The constructor gives the inner holder the countdown
 * callback, the pay listener and this holder as its pay module listener. It also installs an event
 * adapter that turns the inner holder's exposure and click events into holderCreator calls naming
 * this outer holder. Extra height and analytics data are read from the inner holder.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tormelin.bookread.text.readfile.PayInfoSubModuleAdapter.PayInfoSubModuleHolder;
import com.tormelin.common.view.CountdownView;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.SubscribeModule;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.zone.adapter.creator.AdapterCreatorListener;
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;

public class PayInfoSubModuleCardHolder extends PayInfoSubModuleHolder<CardGroupHolder> {

    public PayInfoSubModuleCardHolder(@NonNull Context context,
                                      @LayoutRes int layoutResId,
                                      CountdownView.CountdownCallback<CustomCountDowView> countdownListener,
                                      boolean dayModeWork,
                                      AdapterCreatorListener<?, PayInfoSubModuleHolder<?>> holderCreator,
                                      PayManager.PayListener payCallback) {
        super(context, layoutResId, countdownListener, dayModeWork, holderCreator);
        // Uses itemHolder right after super, so it must exist once the superclass constructor
        // returns.
        itemHolder.setCountdownCallback(countdownListener);
        // The adapter reports this outer holder rather than the inner CardInfo holder, so the
        // creator always receives PayInfoSubModuleHolder instances.
        itemHolder.eventAdapter = new ViewHolderEventAdapter<CardInfo, AsyncItemViewHolder<CardInfo>>() {
            @Override
            public void onExposed(AsyncItemViewHolder<CardInfo> holder) {
                if (holderCreator != null) {
                    holderCreator.onExpose(PayInfoSubModuleCardHolder.this);
                }
            }

            @Override
            public void onClicked(AsyncItemViewHolder<CardInfo> holder) {
                if (holderCreator != null) {
                    holderCreator.onItemClick(PayInfoSubModuleCardHolder.this);
                }
            }
        };
        itemHolder.setPayModuleListener(this);
        // Holds whatever pay callback the adapter had at creation; a later setPayCallback does not
        // reach this holder.
        itemHolder.setPayListener(payCallback);
    }

    @Override
    public int getExtraHeight() {
        // Replaces the base value of 0 with the inner holder's content height.
        return itemHolder.getContentHeight();
    }

    @Override
    public String getSensorsData() {
        CardInfo cardInfo = itemHolder.getData();
        // Null until a card has been bound.
        return cardInfo == null ? null : cardInfo.rechargeSensorsData;
    }

    @Override
    public void bindData(SubscribeModule data, int position) {
        // Expects a non-null module; only its newBonus card is shown, and the position is ignored.
        itemHolder.bind(data.newBonus);
    }

    @Override
    public CardGroupHolder createItemHolder(AsyncViewStub stub) {
        CardGroupHolder holder = new CardGroupHolder(stub, null);
        return holder;
    }
}
