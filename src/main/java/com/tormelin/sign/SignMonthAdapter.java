package com.tormelin.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

/**
 * The sign-in calendar as a grid, one cell a day: its day of the month, marked when signed, today
 * outlined. A cell's tag is its day.
 */
public class SignMonthAdapter extends AbsRecycleViewAdapter<ProtocolData.Response_40046_SignItem, SignMonthAdapter.ViewHolder> {

    public SignMonthAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_month_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setTag(getItem(position));
    }

    public static class ViewHolder extends AbsRecycleViewHolder<ProtocolData.Response_40046_SignItem> {
        private final TextView day;

        public ViewHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.day);
        }

        @Override
        public void bindData(ProtocolData.Response_40046_SignItem item, int position) {
            // "yyyyMMdd": the day of the month without a leading zero
            day.setText(item.date == null || item.date.length() < 8 ? "" : String.valueOf(Integer.parseInt(item.date.substring(6))));
            day.setSelected(item.type >= 0);
            itemView.setSelected(item.currentDay);
        }
    }
}
