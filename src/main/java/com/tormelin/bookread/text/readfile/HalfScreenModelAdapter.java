/*
 * Binds each HalfScreenModel to one row of three texts taken from its halfScreenBtn, and on a tap
 * builds ProtocolActionParams from the model's style and the button's link for
 * ProtocolActionHandler. The holder keeps the last bound model, so a tap acts on the offer the row
 * currently shows.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

import strings.StringUtils;

/**
 * Rows of the half-screen pay panel (item_half_screen_model): each offer's title, price and
 * struck-through original price; a tap runs the offer's link through ProtocolActionHandler.
 */
public class HalfScreenModelAdapter extends AbsRecycleViewAdapter<ProtocolData.HalfScreenModel, HalfScreenModelAdapter.ViewHolder> {
    private ReadLine txtParagraph;

    /** The flags are not used. */
    public HalfScreenModelAdapter(Context context, int flags) {
        super(context);
    }

    public void setTxtParagraph(ReadLine txtParagraph) {
        this.txtParagraph = txtParagraph;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same row layout.
        return new ViewHolder(inflate(R.layout.item_half_screen_model));
    }

    public class ViewHolder extends AbsRecycleViewHolder<ProtocolData.HalfScreenModel> implements View.OnClickListener {
        final TextView title;
        final TextView coin;
        final TextView origin;
        private ProtocolData.HalfScreenModel model;
        private ViewGroup parentPage;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            coin = itemView.findViewById(R.id.coin);
            origin = itemView.findViewById(R.id.origin);
            // Set once on the paint, so the strike-through holds for every price later bound into
            // this row.
            origin.getPaint().setStrikeThruText(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(ProtocolData.HalfScreenModel item, int position) {
            model = item;
            // A missing data or button clears all three texts, so a recycled row never keeps an
            // earlier offer's values.
            ProtocolData.HalfScreenBtn btn = item.data == null ? null : item.data.halfScreenBtn;
            title.setText(btn == null ? "" : btn.title);
            coin.setText(btn == null ? "" : btn.price);
            origin.setText(btn == null ? "" : btn.originalPrice);
            // An empty original price hides the struck-through text, leaving only title and price.
            origin.setVisibility(btn == null || StringUtils.isEmpty(btn.originalPrice) ? View.GONE : View.VISIBLE);
        }

        public void onParentAttached(ViewGroup parent) {
            parentPage = parent;
        }

        /**
         * Cleared on detach, so the holder refers to no page until it is attached again.
         */
        public void onParentDetached() {
            parentPage = null;
        }

        @Override
        public void onClick(View v) {
            // A tap before any binding, or on a row without button data, does nothing.
            if (model == null || model.data == null || model.data.halfScreenBtn == null) {
                return;
            }
            ProtocolActionParams params = new ProtocolActionParams(0);
            params.style = model.style;
            params.link = model.data.halfScreenBtn.link;
            ProtocolActionHandler.handle(v.getContext(), params);
        }
    }
}
