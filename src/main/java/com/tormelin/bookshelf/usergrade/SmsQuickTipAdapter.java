/*
 * Recycler adapter that shows hot-problem entries as rounded white chips. The base adapter holds
 * the items and inflates sms_quick_tip for each holder. Binding copies the entry's name into the
 * text view and shows the red dot only when the entry is flagged for a red notice.
 */
package com.tormelin.bookshelf.usergrade;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.util.ClickUtil;
import drawable.DrawableUtils;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

public class SmsQuickTipAdapter extends AbsRecycleViewAdapter<ProtocolData.HotProblemRepInfo, SmsQuickTipAdapter.ViewHolder> {

    public SmsQuickTipAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflate(R.layout.sms_quick_tip));
    }

    public class ViewHolder extends AbsRecycleViewHolder<ProtocolData.HotProblemRepInfo> {
        TextView nameView;
        View redDot;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text);
            redDot = itemView.findViewById(R.id.red);

            // The background is set once per holder, not on each bind, because it does not depend
            // on the item; the corner radius is 10dp converted to pixels.
            ViewCompat.setBackground(nameView, DrawableUtils.createRoundDrawable(itemView.getContext(), Color.WHITE, ClickUtil.dpToPx(10F)));
        }

        @Override
        public void bindData(ProtocolData.HotProblemRepInfo item, int position) {
            nameView.setText(item.name);
            // GONE rather than INVISIBLE, so an unflagged item reserves no space for the dot.
            redDot.setVisibility(item.isRedNotice ? View.VISIBLE : View.GONE);
        }
    }
}
