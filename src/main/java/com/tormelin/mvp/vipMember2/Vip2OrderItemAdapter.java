/*
 * A RecyclerView adapter that shows a list of subscription cards as two kinds of row, chosen by
 * each card's itemType: 1 gives a description row and any other value gives a priced order item.
 * Every row gets the same internal click listener, which forwards to the listener set through
 * setOnItemClickListener and then reports the click to the analytics helper. Order items store
 * their card as the view tag so that the outside listener can tell which card was tapped. setItems
 * swaps in a new list and redraws every row.
 */
package com.tormelin.mvp.vipMember2;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.common.view.SpannableUtils;
import com.tormelin.netprotocol.ProtocolData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class Vip2OrderItemAdapter extends RecyclerView.Adapter<Vip2OrderItemAdapter.OrderViewHolder> {
    /**
     * The list is held by reference and is not copied, so a caller that edits the list it passed
     * in changes what the adapter shows. The field is package-visible, so the activity's span
     * lookup reads it directly.
     */
    List<ProtocolData.Response_1027_Card> items = new ArrayList<>();
    /**
     * Index of the card that the activity marks as chosen when card data arrives; it starts at 0,
     * which is the first card.
     */
    public int selectedPosition = 0;

    private View.OnClickListener clickListener;
    /**
     * One instance is shared by all holders. A click is passed on only if an outside listener was
     * set, but it is reported to analytics in every case.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderViewHolder holder = null;
        View view;
        // viewType is card.itemType from getItemViewType, so 1 selects the description layout and
        // any other value, including 0, selects the order item layout.
        if (viewType != 1) {
            view = View.inflate(parent.getContext(), R.layout.vip2_order_item, null);
            holder = new OrderItemViewHolder(view);
        } else {
            view = View.inflate(parent.getContext(), R.layout.vip2_desc_item, null);
            holder = new DescViewHolder(view);
        }

        // Holders of both kinds get the shared listener.
        holder.setClickListener(itemClickListener);
        return holder;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, which rebinds every row instead of
     * animating single changes.
     */
    public void setItems(List<ProtocolData.Response_1027_Card> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemType serves as the view type here and also as the span choice in the activity's
        // grid.
        ProtocolData.Response_1027_Card card = items.get(position);
        return card.itemType;
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {

        public OrderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base version does nothing, and each subclass overrides it.
         */
        public void bind(ProtocolData.Response_1027_Card card) {
        }

        public void setClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    static class OrderItemViewHolder extends OrderViewHolder {
        private TextView hintView;
        private TextView titleView;
        private TextView extraView;
        private TextView priceView;
        private ImageView cornerView;
        private TextView descView;

        public OrderItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            priceView = view.findViewById(R.id.price);
            cornerView = view.findViewById(R.id.corner);
            descView = view.findViewById(R.id.desc_tv);
        }

        @Override
        public void bind(ProtocolData.Response_1027_Card card) {
            // A card counts as chosen only when isChoose is exactly 1.
            itemView.setSelected(card.isChoose == 1);
            titleView.setText(card.title);
            // Concatenating with an empty string turns needMoney into its plain text form.
            priceView.setText(card.needMoney + "");
            // Tip is styled through SpannableUtils using the item title color before it is shown
            // under the price.
            SpannableString spannableString = SpannableUtils.buildSpannable(itemView.getContext(), card.Tip, itemView.getContext().getResources().getColor(R.color.vip2_item_title_color), false);
            descView.setText(spannableString);
            if (card.showCorner == 1) {
                cornerView.setVisibility(View.VISIBLE);
            } else {
                cornerView.setVisibility(View.GONE);
            }
            // The activity's click handler reads this tag to learn which card to select.
            itemView.setTag(card);
        }
    }

    static class DescViewHolder extends OrderViewHolder {
        private TextView descView;
        private View leftPointView;
        private View rightPointView;

        public DescViewHolder(View view) {
            super(view);
            descView = view.findViewById(R.id.desc);
            leftPointView = view.findViewById(R.id.left_point);
            rightPointView = view.findViewById(R.id.right_point);
        }

        @Override
        public void bind(ProtocolData.Response_1027_Card card) {
            descView.setText(card.remarks);
            // isRight is set by the activity when the chosen card sits in the right column, so the
            // pointer shows on the side of that card.
            if (card.isRight) {
                leftPointView.setVisibility(View.GONE);
                rightPointView.setVisibility(View.VISIBLE);
            } else {
                leftPointView.setVisibility(View.VISIBLE);
                rightPointView.setVisibility(View.GONE);
            }
        }
    }
}
