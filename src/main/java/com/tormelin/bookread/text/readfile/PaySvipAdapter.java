/*
 * Adapter for a ViewPager2 of SVIP pages. Each page wraps a SvipPanel created from a ViewStub and
 * fed one StoreSvipDto, and every bind hands it the shared countdown and panel listeners. As page
 * transformer it slides pages after the current one left in proportion to their position and
 * leaves the current and earlier pages in place.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.R;
import com.tormelin.analytics.ExposureAware;
import com.tormelin.bookread.text.textpanel.PanelLifecycle;
import com.tormelin.common.view.CountdownView;
import util.ActivityUtil;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

public class PaySvipAdapter extends AbsRecycleViewAdapter<ProtocolData.StoreSvipDto, PaySvipAdapter.SubViewHolder>
        implements ViewPager2.PageTransformer {
    private CountdownView.CountdownListener<CustomCountDowView> countdownListener;

    private SvipPanel.PanelListener panelListener;
    private View.OnClickListener clickListener;

    public PaySvipAdapter(Context context, CountdownView.CountdownListener<CustomCountDowView> countdownListener,
                          SvipPanel.PanelListener panelListener) {
        super(context);
        this.countdownListener = countdownListener;
        this.panelListener = panelListener;
    }

    @Override
    public void onBindViewHolder(SubViewHolder subViewHolder, int position) {
        super.onBindViewHolder(subViewHolder, position);

        // Every page except the last gets a 7dp right margin, so the last page sits flush with the
        // edge.
        if (subViewHolder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) subViewHolder.itemView.getLayoutParams()).rightMargin = ActivityUtil.dp(position == getItemCount() - 1 ? 0 : 7);
        }

        // Holders are reused across positions, so the listeners are assigned again on every bind.
        subViewHolder.panel.setCountdownListener(countdownListener);
        subViewHolder.panel.setPanelListener(panelListener);
    }

    @NonNull
    @Override
    public SubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.layout_shop_pay_svip, parent);
        return new SubViewHolder(view, isDayModeWork());
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages without a holder stored under style_view_holder are left untransformed.
        SubViewHolder subViewHolder = (SubViewHolder) page.getTag(R.id.style_view_holder);

        if (subViewHolder == null) {
            return;
        }

        int height = subViewHolder.itemView.getHeight();
        subViewHolder.itemView.getWidth();

        // Centres the vertical pivot on the item's current height.
        subViewHolder.itemView.setPivotY(height / 2);

        // Position 1 shifts by -30dp and position 0.5 by -15dp, while negative positions stay at
        // 0.
        page.setTranslationX(position < 0 ? 0 : -position * TUtil.dp(30));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The day-mode flag is fixed when the holder is created, and auto refresh is always turned on
     * for its panel.
     */
    public static class SubViewHolder extends AbsRecycleViewHolder<ProtocolData.StoreSvipDto> implements PanelLifecycle, ExposureAware {
        SvipPanel panel;

        public SubViewHolder(View itemView, boolean isDayMode) {
            super(itemView);

            panel = new SvipPanel((ViewStub) itemView.findViewById(R.id.panel_svip));
            panel.setDayMode(isDayMode);
            panel.setAutoRefresh(true);
        }

        @Override
        public void bindData(ProtocolData.StoreSvipDto data, int position) {
            panel.setData(data);
        }

        @Override
        public void onExposureReset() {

        }

        /**
         * Forwards the pause to the panel when it exists.
         */
        @Override
        public void onPause() {
            if (panel != null) {
                panel.onPause();
            }
        }

        /**
         * Rebinds the holder's current data at its layout position; it does nothing when no data
         * has been bound yet.
         */
        public void refreshData() {
            ProtocolData.StoreSvipDto data = getData();

            if (data == null) {
                return;
            }

            bindData(data, getLayoutPosition());
        }
    }
}
