/*
 * Binds recharge entries into one coin-cell layout through CoinItemAdapter's cell holder: an entry
 * with a chargeItem is bound as a coin item, and any other entry writes a plan's or bonus's title
 * and detail into the cell's price and name texts with the coin-only parts hidden. The view type
 * follows isFullSpan, which a span lookup can use to give those entries a whole row. Taps and
 * exposures go to the shared event adapter, which reads the entry, view and position back from the
 * holder.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tormelin.R;
import com.tormelin.common.view.CountdownView;
import com.tormelin.netprotocol.data.RechargeMixingAreaVo;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.pay.CoinItemAdapter;
import com.tormelin.recharge.RechargeContext;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;

import exposure.Exposable;

/**
 * The coin shop's grid of cells: coin items (view type 0, two to a row) and cards and VIP plans
 * (view type 5, a row each), drawn as coin items. A tap and an exposure go to the event adapter.
 */
public class PayCoinBundleAdapter extends AbsRecycleViewAdapter<RechargeMixingAreaVo, PayCoinBundleAdapter.ViewHolder> {
    private static final int TYPE_COIN = 0;
    private static final int TYPE_PLAN = 5;

    /**
     * May be null; each forward checks it at the moment of the tap or exposure.
     */
    private final ViewHolderEventAdapter<RechargeMixingAreaVo, ViewHolder> events;
    private RechargeContext rechargeContext;
    private CountdownView.CountdownCallback<CustomCountDowView> countdownCallback;

    public PayCoinBundleAdapter(Context context, ViewHolderEventAdapter<RechargeMixingAreaVo, ViewHolder> events,
                                GridLayoutManager layoutManager, boolean dayModeWork) {
        super(context);
        this.events = events;
        setDayModeWork(dayModeWork);
    }

    public void setRechargeContext(RechargeContext rechargeContext) {
        this.rechargeContext = rechargeContext;
    }

    /** Told when an offer's countdown of a cell ends. */
    public void setCountdownCallback(CountdownView.CountdownCallback<CustomCountDowView> countdownCallback) {
        this.countdownCallback = countdownCallback;
    }

    /** Cards and plans take a whole row. */
    public boolean isFullSpan(RechargeMixingAreaVo item) {
        // A null item counts as a coin cell, and any entry without a chargeItem as full span.
        return item != null && item.chargeItem == null;
    }

    @Override
    public int getItemViewType(int position) {
        return isFullSpan(getItem(position)) ? TYPE_PLAN : TYPE_COIN;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use this layout; since their types differ, RecyclerView never recycles a
        // plan holder, with its hidden groups, into a coin position.
        View view = inflate(R.layout.list_item_coin);
        // Full width and wrap height, so a cell fills the span it is given.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view, this);
    }

    public static class ViewHolder extends AbsRecycleViewHolder<RechargeMixingAreaVo> implements Exposable {
        private final PayCoinBundleAdapter adapter;
        private final CoinItemAdapter.CoinItemViewHolder cell;
        private RechargeMixingAreaVo data;

        public ViewHolder(View itemView, PayCoinBundleAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            cell = new CoinItemAdapter.CoinItemViewHolder(itemView, adapter, null);
            itemView.setOnClickListener(v -> {
                if (adapter.events != null) {
                    adapter.events.onItemClick(this);
                }
            });
        }

        @Override
        public void bindData(RechargeMixingAreaVo item, int position) {
            data = item;
            // Coin items are bound wholly by the cell holder, skipping the plan fields below.
            if (item.chargeItem != null) {
                cell.bindData(item.chargeItem, position);
                return;
            }
            // vip wins over svip; with neither, newBonus supplies the title and its original
            // title, and with no bonus both texts are empty.
            StoreSvipDto plan = item.vip != null ? item.vip : item.svip;
            String title = plan != null ? plan.title : item.newBonus != null ? item.newBonus.title : "";
            String detail = plan != null ? plan.subTitle : item.newBonus != null ? item.newBonus.originalTitle : "";
            // A plan's title goes in the price text and its subtitle in the name text.
            cell.priceText.setText(title);
            cell.nameText.setText(detail);
            cell.extraGroup.setVisibility(View.GONE);
            cell.couponGroup.setVisibility(View.GONE);
            cell.extraCornerText.setVisibility(View.GONE);
        }

        public RechargeMixingAreaVo getData() {
            return data;
        }

        public View getItemView() {
            return itemView;
        }

        public int getItemPosition() {
            // RecyclerView.NO_POSITION while the holder is not bound to an adapter position.
            return getBindingAdapterPosition();
        }

        @Override
        public void expose() {
            if (adapter.events != null) {
                adapter.events.onItemExpose(this);
            }
        }
    }
}
