/*
 * Binds one DateInfo per row of a horizontal strip of days, showing a day label and a credit count
 * with connecting lines on each side. The left line is hidden at position 0, and the right line
 * when the adapter reports the item as last. Signed days and position 6 swap the credit text for a
 * state image, and that image shakes only under the conditions checked in bindData.
 */
package com.tormelin.sign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.common.statusbar.StatusBarHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

public class SignWeekAdapter extends AbsRecycleViewAdapter<ProtocolData.DateInfo, SignWeekAdapter.ViewHolder> {

    public SignWeekAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The adapter is handed to each holder so bindData can ask it whether an item is last.
        return new ViewHolder(inflate(R.layout.item_sign_week), this);

    }

    static public class ViewHolder extends AbsRecycleViewHolder<ProtocolData.DateInfo> {
        View lineLeft;
        View lineRight;
        TextView day;
        TextView credit;
        ImageView creditState;
        private SignWeekAdapter adapter;

        public ViewHolder(View itemView, SignWeekAdapter adapter) {
            super(itemView);
            lineLeft = itemView.findViewById(R.id.line_left);
            lineRight = itemView.findViewById(R.id.line_right);
            day = itemView.findViewById(R.id.day);
            credit = itemView.findViewById(R.id.credit);
            creditState = itemView.findViewById(R.id.img_credit_state);
            this.adapter = adapter;
        }

        @Override
        public void bindData(ProtocolData.DateInfo dateInfo, int position) {
            lineLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            lineRight.setVisibility(adapter.isLast(dateInfo) ? View.INVISIBLE : View.VISIBLE);
            day.setText(dateInfo.date);
            credit.setText(String.valueOf(dateInfo.jiFenNum));
            // Only stat 1 counts as signed; any other value shows the credit text.
            boolean signed = dateInfo.stat == 1;
            // the seventh day shows the lottery image instead of the credit
            boolean lastDay = position == 6;
            // Text and image are shown one at a time: an unsigned day at position 3 shows the
            // number, while a signed day at position 3, or any day at position 6, shows the image.
            credit.setVisibility(signed || lastDay ? View.GONE : View.VISIBLE);
            creditState.setVisibility(signed || lastDay ? View.VISIBLE : View.GONE);
            creditState.setImageResource(lastDay ? R.drawable.img_week_end_lottery : R.drawable.img_week_signed);
            // Shakes only when the item is today, at position 6, signed, has no lottery flag, and
            // animations are not suppressed; otherwise clearAnimation stops a shake left over from
            // a recycled row.
            if (dateInfo.isToday && lastDay && signed && !dateInfo.hasLottery  && !StatusBarHelper.isAnimationSuppressed()) {
                Animation shake = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.animation_shake);
                // REVERSE makes each repeat play backward, so the shake swings back and forth.
                shake.setRepeatMode(Animation.REVERSE);
                creditState.startAnimation(shake);
            } else {
                creditState.clearAnimation();
            }
        }
    }
}
