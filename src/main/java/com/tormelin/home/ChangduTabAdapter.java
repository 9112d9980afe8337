/*
 * Adapts a list of TabData into tab rows of two kinds, chosen by each item's viewType. Normal tabs
 * show an icon, a title, the selected state, and either a tip bubble or a red dot. Activity tabs
 * show a remote image and record statistics when tapped. The setters find tabs by id, change
 * fields on the TabData objects in place and call updateDataSetChange only when a value changed,
 * so the next bind picks up the new state. Selection lives in the base adapter and is read back
 * through isSelected while binding.
 */
package com.tormelin.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.changdutab.ChangduTabBubbleAnimHelper;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.databinding.ItemChangduTabBinding;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2;
import com.tormelin.zone.ndaction.NdActionHandler;

import util.ActivityUtil;

import viewholder.ViewHolderBase;

import display.DensityUtil;

import drawable.DrawableUtils;

import logging.ErrorLogger;

import com.tormelin.frameutil.ResourceUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import strings.StringUtils;

import app.adtracking.ErrorReporter;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

import stat.EventParams;
import stat.BookStatTracker;

/**
 * 功能：书架、书城底部Tab
 **/
public class ChangduTabAdapter extends AbsRecycleViewAdapter<ChangduTabAdapter.TabData, AsyncRecycleViewHolder2<ChangduTabAdapter.TabData, ViewHolderBase<ChangduTabAdapter.TabData>>> {
    @Override
    public int getItemViewType(int position) {
        // The row type comes from the item itself; a null item falls back to the base adapter's
        // type.
        TabData tab = getItem(position);
        if (tab != null) {
            return tab.viewType;
        }
        return super.getItemViewType(position);
    }

    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_ACTIVITY = 1;

    public ChangduTabAdapter(Context context) {
        super(context);
    }

    public ChangduTabAdapter(Context context, int mode) {
        super(context);
    }

    @Override
    public void setDataArray(List<TabData> list) {
        super.setDataArray(list);
    }

    @NonNull
    @Override
    public AsyncRecycleViewHolder2<TabData, ViewHolderBase<TabData>> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        AsyncRecycleViewHolder2<TabData, ViewHolderBase<TabData>> holder;
        // Activity tabs get a 74dp by 66dp cell, normal tabs match the parent width at 66dp high.
        if (viewType == VIEW_TYPE_ACTIVITY) {
            ViewHolderBase<TabData> dataHolder = new IconTabHolder();
            holder = new AsyncRecycleViewHolder2<>(context,
                    R.layout.item_activity_changdu_tab,
                    DensityUtil.dpToPx(74), ActivityUtil.dp2px(ApplicationInit.appContext, 66), false,
                    dataHolder);
        } else {
            ViewHolderBase<TabData> dataHolder = new TextTabHolder(this);
            holder = new AsyncRecycleViewHolder2<>(context,
                    R.layout.item_changdu_tab,
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(66), false,
                    dataHolder);
        }
        holder.setClickEffect(false, false);

        return holder;
    }

    /**
     * Normal tab holder; it asks the adapter for the selected state on each bind.
     */
    public static class TextTabHolder extends ViewHolderBase<TabData> {
        public ItemChangduTabBinding binding;
        public ChangduTabAdapter adapter;
        public ChangduTabBubbleAnimHelper tipView;
        public TextTabHolder(ChangduTabAdapter tabAdapter){
            super(0);
            adapter = tabAdapter;
        }

        @Override
        public void bindViews(@NonNull View convertView) {
            // If bind itself fails, binding stays null and onBindData skips the row; a later
            // failure leaves binding set but tipView possibly null, which onBindData checks.
            try {
                binding = ItemChangduTabBinding.bind(convertView);
                ViewCompat.setBackground(binding.redDot,
                        DrawableUtils.createShape(convertView.getContext(),
                        Color.parseColor("#ff5959"),
                                Color.WHITE, DensityUtil.dpToPx(1),
                                ActivityUtil.dp2px(ApplicationInit.appContext, 4)));
                tipView = new ChangduTabBubbleAnimHelper(binding.tip);
                binding.title.setTextColor(ApplicationInit.appContext.getResources().getColorStateList(R.color.tab_title_state_list));
            } catch (Throwable throwable) {
                ErrorLogger.log(throwable);
                ErrorReporter.report(throwable);
            }
        }

        @Override
        public void onBindData(View convertView, TabData data) {
            if (binding == null) {
                return;
            }
            // Stores the holder's position on the root view under the click-position tag key.
            binding.rootView.setTag(R.id.style_click_position, position);
            boolean hasText = false;
            if (!StringUtils.isEmpty(data.text)) {
                hasText = true;
            }
            // A null or empty text hides the title with GONE rather than showing a blank label.
            binding.title.setVisibility(hasText ? View.VISIBLE : View.GONE);
            if (hasText) {
                binding.title.setText(data.text);
            }
            binding.icon.setImageDrawable(ResourceUtils.getDrawable(data.drawableId));
            boolean selected = adapter.isSelected(data);
            // Icon and title share one selected flag; the title's colors come from the
            // tab_title_state_list state list.
            binding.icon.setSelected(selected);
            binding.title.setSelected(selected);

            {
                // A tip string takes precedence: with tipStr "New" and showRed true, the bubble
                // shows "New" and the dot stays hidden. Only without a tip does isShowRed control
                // the dot, and the bubble animation is then stopped.
                if (TextUtils.isEmpty(data.tipStr)) {
                    binding.redDot.setVisibility(data.isShowRed() ? View.VISIBLE : View.GONE);
                    binding.tip.setVisibility(View.GONE);
                    if (tipView != null) {
                        tipView.stopAnimation();
                    }
                } else {
                    if (tipView != null) tipView.tryStart();
                    binding.tip.setVisibility(View.VISIBLE);
                    binding.tip.setText(data.tipStr);
                    binding.redDot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Activity tab holder: shows an image loaded from imgUrl and records statistics on tap.
     */
    public static class IconTabHolder extends ViewHolderBase<TabData> {
        public ImageView icon;

        public IconTabHolder(ChangduTabAdapter adapter) {
            super(0);
        }

        public IconTabHolder() {
            super(0);
        }

        @Override
        public void bindViews(@NonNull View convertView) {
            icon = convertView.findViewById(R.id.icon);
        }

        @Override
        public void onBindData(View convertView, TabData data) {
            // The last requested URL is kept as a tag on the icon, so rebinding with the same
            // imgUrl skips a new load; a different URL replaces the tag and pulls the image again.
            if (Objects.equals(icon.getTag(R.id.style_click_wrap_data), data.imgUrl)) {

            } else {
                icon.setTag(R.id.style_click_wrap_data, data.imgUrl);
                DrawablePulloverFactory.createDrawablePullover().pullForImageView(data.imgUrl, icon);
            }
        }

        @Override
        public void onDataClick() {
            TabData data = getData();
            if(data != null){
                SensorsTracker.trackShow(icon, data.sensorsData, SensorsConstants.ActivityButtonZones.id);
                String ndActionId = NdActionHandler.getActionIdFromUrl(data.href);
                EventParams eventParams = new EventParams.EventParamsBuilder().params;
                eventParams.extParams = data.sensorsData;
                BookStatTracker.trackAction(getContext(), ndActionId, SensorsConstants.ActivityButtonZones.id, true, eventParams);
            }
        }
    }

    // region tab data
    public static class TabData implements Serializable {
        public int id;
        public @DrawableRes int drawableId;
        public String text;
        public boolean showRed;
        public String tipStr;
        /**
         * A second red-dot flag kept apart from showRed; isShowRed shows the dot when either is
         * set.
         */
        public boolean showRedLanguage;

        // region 运营配置
        public int viewType = VIEW_TYPE_NORMAL;
        public String imgUrl;
        public String href;
        public String sensorsData;
        // endregion

        public boolean isShowRed() {
            return showRedLanguage || showRed;
        }
    }
    // endregion

    public void setTabRedDot(int id, boolean showRed) {
        for (TabData data : getItems()) {
            if (data.id == id) {
                if (data.showRed != showRed) {
                    data.showRed = showRed;
                    updateDataSetChange();
                }
            }
        }
    }


    /**
     * Same pattern for the language flag; setTabTip's red argument does not touch it.
     */
    public void setTabRedLanguageDot(int id, boolean showRedLanguage) {
        for (TabData data : getItems()) {
            if (data.id == id) {
                if (data.showRedLanguage != showRedLanguage) {
                    data.showRedLanguage = showRedLanguage;
                    updateDataSetChange();
                }
            }
        }
    }

    /**
     * Selects only the first tab with this id; an unknown id leaves the selection unchanged.
     */
    public void selectTab(@IdRes int id) {
        for (TabData data : getItems()) {
            if (data.id == id) {
                setSelectItem(data);
                break;
            }
        }
    }

    /**
     * Sets tip and showRed together; a tab already holding an equal tip (null equals null under
     * Objects.equals) and the same red flag is skipped without a refresh.
     */
    public void setTabTip(int id, String tipStr, boolean red) {
        for (TabData data : getItems()) {
            if (data.id == id) {
                if (Objects.equals(tipStr, data.tipStr) && data.showRed == red) {
                    continue;
                }
                data.tipStr = tipStr;
                data.showRed = red;
                updateDataSetChange();
            }
        }
    }
}
