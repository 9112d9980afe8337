/*
 * Builds and binds a form row that holds a ViewPager2 showing one item's icon and HTML text per
 * page, and that pages itself on a timer when there is more than one item. createState makes a
 * holder with the pager and its adapter and routes clicks to the bound form's listener. bindItems
 * fills the adapter, picks orientation and start page from the first item, then starts
 * scheduleAutoScroll. A fresh tag object on the pager marks each bind, and every queued step
 * checks it, so only the chain from the latest bind keeps running. The last bound FormData sits in
 * one field that both binding and clicks read.
 */
package com.tormelin.zone.adapter.creator;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.R;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.data.PulloverFactory;
import util.ActivityUtil;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.NdDataConst;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.FormData;
import com.tormelin.zone.style.view.IconView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class LinearScrollingItemCreator extends ItemCreator<LinearScrollingItemCreator.LinearScrollingHolder, FormData> {
    private static final String TAG =LinearScrollingItemCreator.class.getName();
    public LinearScrollingItemCreator() {
        super(R.layout.style_linear_scroll);
    }

    /**
     * Last bound form, shared by every holder this creator makes; clicks read it, and bindItems
     * compares it by reference to skip rebinding.
     */
    private FormData currentData;

    /**
     * Moves the pager one page after animateTimer seconds and schedules the next move.
     */
    private void scheduleAutoScroll(final ViewPager2 viewPager2, final int animateType, final int animateTimer) {
        if (viewPager2 == null) {
            return;
        }
        // No step is posted while the hosting activity is finishing, so a running chain ends at
        // its next reschedule.
        if (ActivityUtil.getActivity(viewPager2).isFinishing()) {
            return;
        }

        // The queued runnable reaches the pager only through this weak reference, so a pending
        // post does not by itself keep the pager reachable.
        WeakReference<ViewPager2> pagerReference = new WeakReference<>(viewPager2);
        // Token current when the step is queued; bindItems replaces it, so a mismatch at run time
        // means the step belongs to an outdated chain.
        final Object chainToken = viewPager2.getTag(R.id.scroll_view);
        // The delay is animateTimer seconds converted to milliseconds, e.g. 3 becomes 3000.
        viewPager2.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewPager2 viewPager2 = null;
                if (pagerReference != null && pagerReference.get() != null) {
                    viewPager2 = pagerReference.get();
                }
                if (viewPager2 == null) {
                    return;
                }
                if (viewPager2.getTag(R.id.scroll_view) != chainToken) {
                    return;
                }
                if (viewPager2.getAdapter() == null || viewPager2.getAdapter().getItemCount() == 0) {
                    return;
                }

                // TO_LEFT and TO_TOP step back one page and any other type steps forward, e.g.
                // from page 5, TO_RIGHT gives 6.
                int nextItem = animateType == NdDataConst.AnimateType.TO_LEFT.value || animateType == NdDataConst.AnimateType.TO_TOP.value ? viewPager2.getCurrentItem() - 1 : viewPager2.getCurrentItem() + 1;
                // Wraps forward steps past the end, e.g. with 10 pages, page 9 plus one becomes 0.
                nextItem = nextItem % viewPager2.getAdapter().getItemCount();
                viewPager2.setCurrentItem(nextItem, true);
                // Each run posts the next one, so scrolling continues every animateTimer seconds
                // until the pager is gone, its adapter is empty, the pager is rebound, or the
                // activity finishes.
                scheduleAutoScroll(viewPager2, animateType, animateTimer);
            }
        }, animateTimer * 1000);
    }

    /**
     * Makes the holder for an inflated row: finds the pager, gives it a new adapter and sends item
     * clicks, with the item's leftHref, to the current form's listener.
     */
    @Override
    protected LinearScrollingHolder createState(Context context, View convertView) {
        LinearScrollingHolder linearScrollingHolder = new LinearScrollingHolder();
        linearScrollingHolder.pager = (ViewPager2) convertView.findViewById(R.id.scroll_view);
        linearScrollingHolder.adapter = new LinearScrollAdapter(context);
        linearScrollingHolder.adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When TUtil.canClick rejects this click, the analytics hook still records it but
                // nothing is forwarded.
                if (!TUtil.canClick(v.hashCode(), 1000)){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Item data comes from the clicked view's tag; with no tag, or before any bind has
                // set currentData, the click is not forwarded.
                ProtocolData.PortalItem_Style13 data = (ProtocolData.PortalItem_Style13) v.getTag(R.id.style_click_wrap_data);
                if (data!= null && currentData != null) {
                    currentData.listener.onItemClick(NdDataConst.FormStyle.LINEAR_SCROLLING, data.leftHref, v, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearScrollingHolder.pager.setAdapter(linearScrollingHolder.adapter);

        return linearScrollingHolder;
    }

    /**
     * Rebinding the same FormData instance returns early, so a running auto-scroll is neither
     * restarted nor doubled.
     */
    @Override
    protected void bindItems(LinearScrollingHolder state, FormData data, IDrawablePullover pullover, Context context) {
        if (currentData == data) {
            return;
        }

        currentData = data;
        // A new token for each bind makes any step already queued for this pager stop when it
        // runs.
        state.pager.setTag(R.id.scroll_view, new Object());
        state.adapter.setDataArray(data.items);
        // Only two or more items turn on unlimited mode and auto-scroll; an empty or single-item
        // list stays static.
        boolean unlimited = data.items != null && data.items.size() > 1;
        state.adapter.setUnlimited(unlimited);

        // Orientation, direction and interval all come from the first item; the animate fields of
        // later items are not read.
        ProtocolData.PortalItem_Style13 item = (ProtocolData.PortalItem_Style13) (data.items != null && data.items.size() > 0 ? data.items.get(0) : null);
        if (item != null) {
            // Any other animateType leaves the pager's current orientation unchanged.
            if (item.animateType == NdDataConst.AnimateType.TO_LEFT.value || item.animateType == NdDataConst.AnimateType.TO_RIGHT.value ) {
                state.pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            } else if (item.animateType == NdDataConst.AnimateType.TO_BOTTOM.value || item.animateType == NdDataConst.AnimateType.TO_TOP.value) {
                state.pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            }

            if (unlimited) {
                int currentItem =data.items.size();
                // Starts at the adapter's item count divided by the list size, e.g. a count of 300
                // with 3 items starts at page 100.
                state.pager.setCurrentItem(state.adapter.getItemCount()/currentItem, false);
                scheduleAutoScroll(state.pager, item.animateType, item.animateTimer);
            }
        }
    }

    /**
     * Per-row state: the pager and the adapter created for it in createState.
     */
    public class LinearScrollingHolder implements CreatorState{
        private ViewPager2 pager;
        private LinearScrollAdapter adapter;
    }

    public static class LinearScrollViewHolder extends AbsRecycleViewHolder<ProtocolData.PortalItem_Style13> {
        TextView textView;
        IconView iconView;

        /**
         * Icons are drawn as 20 dp squares through the pullover returned by PulloverFactory.
         */
        public LinearScrollViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            iconView.setDrawablePullover(PulloverFactory.getPullover());
            int iconSize = TUtil.dpToPx(20.0F);
            iconView.setIconShape(iconSize, iconSize);
            textView = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindData(ProtocolData.PortalItem_Style13 data, int position) {
            iconView.setIcon(data.leftIcon);
            String left = data.left;
            textView.setText(Html.fromHtml(left));
        }
    }

    /**
     * Inflates one style_linear_scroll_item page per item; data storage and the click listener
     * setter come from AbsRecycleViewAdapter.
     */
    public static class LinearScrollAdapter extends AbsRecycleViewAdapter<ProtocolData.PortalItem_Style13, LinearScrollViewHolder> {

        @NonNull
        @Override
        public LinearScrollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.style_linear_scroll_item, parent, false);
            return new LinearScrollViewHolder(view);
        }

        public LinearScrollAdapter(Context context) {
            super(context);
        }
    }


    @Override
    public void destroy() {

    }
}
