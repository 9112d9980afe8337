/*
 * Feeds subscription modules into a ViewPager2 pager. Each SubscribeModule's style picks which
 * holder class is created, and every holder gets the module listener, countdown callback and
 * creator listener given to this adapter. Holders pass module changes up through
 * PayInfoSubModuleHolder to the module listener, and report exposure (and, for some styles,
 * clicks) to holderCreator. The adapter is also the page transformer, shifting pages that sit to
 * the right of the current one. The pay and SVIP callbacks are read only when a holder is created,
 * so their setters must run before holders are made.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.R;
import com.tormelin.common.view.CountdownView;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.netprotocol.data.SubscribeModule;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AsyncRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterCreatorListener;

import display.DensityUtil;
import com.tormelin.frameutil.ResourceUtils;
import util.ActivityUtil;
import util.ThreadUtils;

public class PayInfoSubModuleAdapter extends AbsRecycleViewAdapter<SubscribeModule,
        PayInfoSubModuleAdapter.PayInfoSubModuleHolder<?>> implements ViewPager2.PageTransformer {

    /**
     * When true, each item view gets MATCH_PARENT (-1) height instead of WRAP_CONTENT (-2), and
     * every item but the last gets 12 extra dp of right padding.
     */
    public final boolean fillHeight;

    public final ChapterFloatingView.PayModuleListener moduleListener;

    /**
     * Receives exposure and item-click events from holders; it may be null, and every holder
     * checks for that before calling it.
     */
    public final AdapterCreatorListener<?, PayInfoSubModuleHolder<?>> holderCreator;

    public final CountdownView.CountdownCallback<CustomCountDowView> countdownListener;

    /**
     * Passed only to SVIP holders (styles 1 and 6) when they are created; null unless
     * setSvipCallback ran first.
     */
    public SvipItem.SvipItemListener svipCallback;

    /**
     * Passed to SVIP holders and to the default card holder when they are created.
     */
    public PayManager.PayListener payCallback;

    public PayInfoSubModuleAdapter(Context context, boolean fillHeight,
                                   ChapterFloatingView.PayModuleListener moduleListener,
                                   CountdownView.CountdownCallback<CustomCountDowView> countdownListener,
                                   AdapterCreatorListener<?, PayInfoSubModuleHolder<?>> holderCreator) {
        super(context);
        this.fillHeight = fillHeight;
        this.moduleListener = moduleListener;
        this.countdownListener = countdownListener;
        this.holderCreator = holderCreator;
    }

    @Override
    public int getItemViewType(int position) {
        // The module's style doubles as the view type, so the switch in onCreateViewHolder maps
        // styles to holder classes.
        return ((SubscribeModule) getItem(position)).style;
    }

    @Override
    public void onBindViewHolder(@NonNull PayInfoSubModuleHolder<?> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Index of the last item; with 3 items this is 2.
        int itemCount = getItemCount() - 1;
        int paddingRight = fillHeight && position < itemCount ? 12 : 0;//fillHeight且不是最后一个item时添加12的padding
        // Worked example with fillHeight and 3 items: positions 0 and 1 get 15 + 12 = 27 dp right
        // padding and position 2 gets 15 dp; left padding is always 15 dp and top and bottom are
        // 0.
        holder.itemView.setPadding(ActivityUtil.dipToPx(15f), 0, ActivityUtil.dipToPxWithContext(
                        ThreadUtils.foregroundContext, 15 + paddingRight),
                0);
    }

    @NonNull
    @Override
    public PayInfoSubModuleHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Read once per creation, so a holder keeps the day-mode flag it was created with.
        boolean dayModeWork = isDayModeWork();
        PayInfoSubModuleHolder<?> holder;
        // Styles 1 and 6 share the SVIP holder, 2 is the banner, 3 the free card and 5 the second
        // free card; any other value, such as 4, falls to default and gets the pay card holder.
        // Case 5 still matches even though it is written after default.
        switch (viewType) {
            case 1:
            case 6:
                holder = new PayInfoSubModuleStoreSVipHolder(
                        context,
                        R.layout.layout_chapter_pay_svip,
                        countdownListener,
                        dayModeWork,
                        holderCreator,
                        svipCallback,
                        payCallback
                );
                holder.setModuleListener(moduleListener);
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; this assumes the inflated itemView
                // already carries layout params.
                holder.itemView.getLayoutParams().height = fillHeight ? -1 : -2;
                return holder;
            case 2:
                holder = new PayInfoSubModuleBannerHolder(
                        context,
                        R.layout.layout_chapter_sub_module_store_banner,
                        countdownListener,
                        dayModeWork,
                        holderCreator
                );
                holder.setModuleListener(moduleListener);
                holder.itemView.getLayoutParams().height = fillHeight ? -1 : -2;
                return holder;
            case 3:
                holder = new PayInfoSubModuleCardFreeHolder(
                        context,
                        R.layout.layout_chapter_sub_module_card_free,
                        countdownListener,
                        dayModeWork,
                        holderCreator
                );
                holder.setModuleListener(moduleListener);
                holder.itemView.getLayoutParams().height = fillHeight ? -1 : -2;
                return holder;
            default:
                holder = new PayInfoSubModuleCardHolder(
                        context,
                        R.layout.layout_pay_card_new,
                        countdownListener,
                        dayModeWork,
                        holderCreator,
                        this.payCallback
                );
                holder.setModuleListener(moduleListener);
                holder.itemView.getLayoutParams().height = fillHeight ? -1 : -2;
                return holder;
            case 5:
                holder = new PayInfoSubModuleCardFree2Holder(
                        context,
                        R.layout.layout_chapter_sub_module_card_free_2,
                        countdownListener,
                        dayModeWork,
                        holderCreator
                );
                holder.setModuleListener(moduleListener);
                holder.itemView.getLayoutParams().height = fillHeight ? -1 : -2;
                return holder;
        }
    }

    /**
     * Affects only holders created after this call; existing holders keep the listener they were
     * built with.
     */
    public void setPayCallback(PayManager.PayListener payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Like setPayCallback, this reaches only SVIP holders created afterwards.
     */
    public void setSvipCallback(SvipItem.SvipItemListener payCallback) {
        this.svipCallback = payCallback;
    }
    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages whose tag under style_view_holder is not a PayInfoSubModuleHolder are left
        // untouched.
        Object tag = page.getTag(R.id.style_view_holder);
        if (!(tag instanceof PayInfoSubModuleHolder)) {
            return;
        }

        PayInfoSubModuleHolder holder = (PayInfoSubModuleHolder) tag;
        final int pivotY = holder.itemView.getHeight() / 2;
        final int pivotX = holder.itemView.getWidth() / 2;

        //页面切换时设置Y方向的基点
        holder.itemView.setPivotY(pivotY);
        // Pages at or left of the current one (position <= 0) get no shift. A page at position 1
        // moves 27 dp left and one at 0.5 moves 13.5 dp, which pulls the next page partly into
        // view.
        page.setTranslationX(position < 0 ? 0f:-(DensityUtil.dp2px(27f)*position));
    }

    /**
     * Base for every style's holder: it wraps an inner AsyncItemViewHolder of type H, and
     * subclasses hand this holder to that inner holder so inner change notices arrive at
     * notifyModuleChanged.
     */
    public static abstract class PayInfoSubModuleHolder<H extends AsyncItemViewHolder<?>> extends
            AsyncRecycleViewHolder<SubscribeModule, H> implements
            ChapterFloatingView.PayModuleListener {
        public boolean dayModeWork;
        public ChapterFloatingView.PayModuleListener moduleListener;
        public CountdownView.CountdownCallback<CustomCountDowView> countdownListener;
        public AdapterCreatorListener<?, PayInfoSubModuleHolder<?>> holderCreator;

        public PayInfoSubModuleHolder(@NonNull Context context,
                                      @LayoutRes int layoutResId,
                                      CountdownView.CountdownCallback<CustomCountDowView> countdownListener,
                                      boolean dayModeWork,
                                      AdapterCreatorListener<?, PayInfoSubModuleHolder<?>> holderCreator) {
            super(context, layoutResId, 0,
                    (int) ResourceUtils.getDimension(R.dimen.default_height_for_pay_module_d), true);
            this.countdownListener = countdownListener;
            this.dayModeWork = dayModeWork;
            this.holderCreator = holderCreator;
        }

        @Override
        public void setupContainer(@NonNull ViewGroup root) {
            // With clipping off, child views may draw outside the container's padding and bounds.
            root.setClipToPadding(false);
            root.setClipChildren(false);
        }

        public void setModuleListener(ChapterFloatingView.PayModuleListener listener) {
            this.moduleListener = listener;
        }

        @Override
        public void notifyModuleChanged() {
            // Inner-holder change notices are reported as non-purchase changes (buy = false).
            onModuleChanged(false);
        }

        @Override
        public void onModuleChanged(boolean buy) {
            // Does nothing until setModuleListener has run; the adapter sets it right after
            // creating each holder.
            if (moduleListener != null) {
                moduleListener.onModuleChanged(buy);
            }
        }

        /**
         * Default is 0; the pay card holder returns its inner content height instead.
         */
        public int getExtraHeight() {
            return 0;
        }

        /**
         * Default null means no analytics payload; the pay card holder returns its bound card's
         * recharge data.
         */
        public String getSensorsData() {
            return null;
        }
    }
}
