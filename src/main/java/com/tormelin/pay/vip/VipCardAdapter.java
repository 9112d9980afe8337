/*
 * Feeds charge items into a list of membership cards and picks a holder for each row. Items
 * without a title become plain description rows. Every other item uses one adapter-wide card style
 * set through setViewType. Card holders receive this adapter for selection lookups and the shared
 * listener, which VipCardHolder calls when a row is exposed.
 */
package com.tormelin.pay.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.analytics.ExposureAware;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterItemListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipCardAdapter extends AbsRecycleViewAdapter<ProtocolData.Response_10301_ChargeItem, VipCardAdapter.VipCardHolder> {

    @IntDef({TYPE_NORMAL, TYPE_SVIP, TYPE_DESC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType{}

    /**
     * This is the card style for all titled items; it starts at 0, which is TYPE_NORMAL.
     */
    int viewType;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SVIP = 1;
    public static final int TYPE_DESC = 2;

    private AdapterItemListener<VipCardHolder> listener;

    public VipCardAdapter(Context context, AdapterItemListener<VipCardHolder> listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public VipCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DESC:
                return new VipCardDescViewHolder(inflateView(R.layout.list_item_signcard_desc));
            // The default branch also catches TYPE_NORMAL and any unknown value, so only TYPE_SVIP
            // and TYPE_DESC get other holders.
            default:
                return new VipCardViewHolder(inflateView(R.layout.list_item_vipcard),this, listener);

            case TYPE_SVIP:
                return new SVipCardViewHolder(inflateView(R.layout.list_item_vipcard),this, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty title takes priority over viewType, so an adapter set to TYPE_SVIP can still
        // mix in description rows.
        if (StringUtil.isEmpty(getItem(position).title)) {
            return TYPE_DESC;
        }
        return viewType;
    }


    public void setViewType(@ViewType int viewType) {
        this.viewType = viewType;
    }


    public abstract static class VipCardHolder extends AbsRecycleViewHolder<ProtocolData.Response_10301_ChargeItem> implements ExposureAware {
        private AdapterItemListener<VipCardHolder> listener;

        public VipCardHolder(View itemView, AdapterItemListener<VipCardHolder> listener) {
            super(itemView);
            this.listener = listener;
        }

        @Override
        public void onExposed() {
            // Holders built without a listener, such as the description row, skip exposure
            // reporting.
            if (listener != null) {
                listener.onItemEvent(this);
            }
        }
    }
}
