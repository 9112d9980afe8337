/*
 * Outer holder for style-3 free-card modules, built the same way as the style-5 holder but around
 * a CardFreeAsyncViewHolder. The inner holder is created with this holder as its second argument
 * and has the whole module bound into it. Its extra click listener and this holder's exposure both
 * report this holder to holderCreator when one is set.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tormelin.common.view.CountdownView;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.data.SubscribeModule;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.zone.adapter.creator.AdapterCreatorListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PayInfoSubModuleCardFreeHolder extends
        PayInfoSubModuleAdapter.PayInfoSubModuleHolder<CardFreeAsyncViewHolder> {
    public PayInfoSubModuleCardFreeHolder(@NonNull Context context,
                                      @LayoutRes int layoutResId,
                                      CountdownView.CountdownCallback<CustomCountDowView> countdownListener,
                                      boolean dayModeWork,
                                      AdapterCreatorListener<?, PayInfoSubModuleAdapter.PayInfoSubModuleHolder<?>> holderCreator) {
        super(context, layoutResId, countdownListener, dayModeWork, holderCreator);

        // Relies on itemHolder being set once the superclass constructor returns.
        CardFreeAsyncViewHolder holder = itemHolder;

        holder.setExtraClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // On a tap this reports onItemClick, as the style-5 holder does, so
                // taps here reach the creator as item clicks.
                if (holderCreator != null) {
                    holderCreator.onItemClick(PayInfoSubModuleCardFreeHolder.this);
                }
                // Tracking runs even when no creator is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindData(SubscribeModule data, int position) {
        // Position is not used; the whole module goes to the inner holder.
        itemHolder.bind(data);
    }

    @Override
    public CardFreeAsyncViewHolder createItemHolder(AsyncViewStub stub) {
        return new CardFreeAsyncViewHolder(stub, this);
    }

    @Override
    public void expose() {
        super.expose();
        // Base exposure runs first, then the creator is told if one is set.
        if (holderCreator != null) {
            holderCreator.onExpose(this);
        }
    }
}
