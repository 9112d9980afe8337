/*
 * Outer holder for style-5 free-card modules. It builds a PayInfoSubModuleCardFree2AsyncViewHolder
 * with itself as parent listener and binds each module into it. Taps that the inner holder passes
 * to its extra click listener become onItemClick calls on holderCreator, and exposure is forwarded
 * to holderCreator as well.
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

public class PayInfoSubModuleCardFree2Holder extends
        PayInfoSubModuleAdapter.PayInfoSubModuleHolder<PayInfoSubModuleCardFree2AsyncViewHolder> {
    public PayInfoSubModuleCardFree2Holder(@NonNull Context context,
                                      @LayoutRes int layoutResId,
                                      CountdownView.CountdownCallback<CustomCountDowView> countdownListener,
                                      boolean dayModeWork,
                                      AdapterCreatorListener<?, PayInfoSubModuleAdapter.PayInfoSubModuleHolder<?>> holderCreator) {
        super(context, layoutResId, countdownListener, dayModeWork, holderCreator);

        // Uses itemHolder right after super returns, so it must already exist by then.
        PayInfoSubModuleCardFree2AsyncViewHolder holder = itemHolder;

        // This listener receives the inner holder's buy-button taps and reports this outer holder,
        // not the inner one, to the creator.
        holder.setExtraClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // With no creator, reporting is skipped but the tap is still tracked.
                if (holderCreator != null) {
                    holderCreator.onItemClick(PayInfoSubModuleCardFree2Holder.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindData(SubscribeModule data, int position) {
        // Position is ignored; the inner holder reads everything from the module.
        itemHolder.bind(data);
    }

    @Override
    public PayInfoSubModuleCardFree2AsyncViewHolder createItemHolder(AsyncViewStub stub) {
        return new PayInfoSubModuleCardFree2AsyncViewHolder(stub, this);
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
