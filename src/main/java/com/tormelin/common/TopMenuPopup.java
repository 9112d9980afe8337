/*
 * Drives a menu panel that lives inside an existing root view: a vertical RecyclerView with id
 * common_menu_contain lists TopMenuItem rows through TopMenuAdapter. The panel is shown or hidden
 * by switching the root view's visibility and fading the list. The constructor finds the owning
 * activity from the root view, builds the adapter with the items and a click handler, attaches it
 * to the list and loads the fade animations. Each row binds a title, an icon, and selected and
 * disabled state, with colors that follow the ReadSettings night mode; refreshTheme and
 * applyNightMode reapply that mode to the panel background.
 */
package com.tormelin.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.databinding.ItemTopMenuBinding;
import com.tormelin.setting.ReadSettings;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2;
import com.tormelin.zone.adapter.creator.AdapterCreator;

import util.ActivityUtil;
import e4.BaseViewHolder;
import com.tormelin.frameutil.ResourceUtils;
import strings.StringUtils;
import graphics.ColorUtils;
import drawable.DrawableUtils;
import y1.ViewBinder;

import java.util.List;

public class TopMenuPopup {
    /**
     * Item type constants stored in TopMenuItem.type; of these, only MENU_TYPE_8 changes how a row
     * is drawn here.
     */
    @Deprecated
    public final static int MENU_TYPE_1 = 1;
    public final static int MENU_TYPE_2 = 2;
    public final static int MENU_TYPE_3 = 3;
    public final static int MENU_TYPE_4 = 4;
    public final static int MENU_TYPE_5 = 5;
    public final static int MENU_TYPE_6 = 6;
    public final static int MENU_TYPE_7 = 7;
    public final static int MENU_TYPE_8 = 8;


    /**
     * Receives the TopMenuItem stored in the clicked row's tag.
     */
    public interface TopMenuItemClickListener {
        void onMenuItemClick(TopMenuItem item);
    }

    public View rootView;
    public TopMenuAdapter menuAdapter;
    public RecyclerView menuRecyclerView;
    public Activity activity;
    public Animation showAnimation = null;
    public Animation hideAnimation = null;

    /**
     * rootView must be non-null and contain common_menu_contain, because initMenu looks the list
     * up in it straight away.
     */
    public TopMenuPopup(View rootView, List<TopMenuItem> menuItems, final TopMenuItemClickListener listener) {
        this.rootView = rootView;
        this.activity = ActivityUtils.getActivity(rootView);

        initMenu(activity, menuItems, listener);
    }

    /**
     * Returns an empty rect when there is no root view; otherwise the on-screen area from
     * getGlobalVisibleRect.
     */
    public Rect getVisibleRect() {
        Rect rect = new Rect();
        if (rootView != null) {
            rootView.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    /**
     * Visibility changes first; the fade then plays on the inner list, and any failure there, such
     * as a missing view, is swallowed.
     */
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            try {
                if (hideAnimation != null) {
                    rootView.findViewById(R.id.common_menu_contain).startAnimation(hideAnimation);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The adapter must exist before initRecyclerView, which attaches it to the list. The click
     * listener is used as given, so a null listener fails on the first click that passes the
     * guard.
     */
    public final void initMenu(final Activity activity, final List<TopMenuItem> menuItems, final TopMenuItemClickListener listener) {
        menuAdapter = new TopMenuAdapter(activity, 0);
        this.activity = activity;
        menuAdapter.setDataArray(menuItems);

        menuAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fires only when ActivityUtil.isFastClick returns true for this view
                // id with 800 as its second argument; the item is read from the
                // style_click_wrap_data tag.
                if (ActivityUtil.isFastClick(v.getId(), 800)) {
                    TopMenuItem item = (TopMenuItem) v.getTag(R.id.style_click_wrap_data);
                    listener.onMenuItemClick(item);
                }
            }
        });

        initRecyclerView();

        // The animations use the application context; if loading fails they stay null, and show
        // and hide then skip the fade.
        try {
            showAnimation = AnimationUtils.loadAnimation(ApplicationInit.appContext, R.anim.fade_in_text_top);
            hideAnimation = AnimationUtils.loadAnimation(ApplicationInit.appContext, R.anim.fade_out_text_top);
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        return (rootView != null && rootView.getVisibility() == View.VISIBLE);
    }

    public void refresh() {
        updateData(null);
    }

    /**
     * A non-null list replaces the adapter data; null only asks the adapter to redraw its current
     * items, which is what refresh relies on.
     */
    public void updateData(List<TopMenuItem> menuItems) {
        if (menuAdapter != null) {
            if (menuItems != null) {
                menuAdapter.setDataArray(menuItems);
            } else {
                menuAdapter.updateDataSetChange();
            }
        }
    }

    public void refreshTheme() {
        applyNightMode(ReadSettings.getInstance().isNightMode());
        AdapterCreator.applyDefaults(menuRecyclerView);
    }

    /**
     * Item spacing of 10 is handed to AdapterCreator, and rows stack vertically in normal,
     * non-reversed order.
     */
    public final void initRecyclerView() {
        menuRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_menu_contain);
        menuRecyclerView.setAdapter(menuAdapter);
        AdapterCreator.setItemSpacing(menuRecyclerView, 0, 10);

        menuRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        applyNightMode(ReadSettings.getInstance().isNightMode());
    }

    /**
     * Shows the panel with the fade, the same as showWithAnimation(true).
     */
    public void show(Activity activity) {
        showWithAnimation(true);
    }

    /**
     * Clearing the list's animation first stops a running hide fade before the panel becomes
     * visible again; the list view must exist, or this throws.
     */
    public void showWithAnimation(boolean withAnimation) {
        if (rootView != null) {
            View v = rootView.findViewById(R.id.common_menu_contain);
            v.clearAnimation();
            rootView.setVisibility(View.VISIBLE);
            if (withAnimation && showAnimation != null) {
                try {
                    v.startAnimation(showAnimation);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * ThemeUtil gets 1 in day mode and 0 in night mode. The list background is a gradient drawable
     * filled white at night and with a fixed parsed color by day, with 8 dp converted to pixels as
     * the last argument.
     */
    public final void applyNightMode(boolean isNightMode) {
        if (rootView == null) {
            return;
        }

        ThemeUtil.setViewVisibility(rootView, !isNightMode ? 1 : 0);
        GradientDrawable backgroundDrawable = DrawableUtils.createGradientDrawable(rootView.getContext(), isNightMode ? Color.WHITE : Color.parseColor("#3b3b3b"),
                0, 0, ActivityUtil.dp(8.0f));
        rootView.findViewById(R.id.common_menu_contain).setBackground(backgroundDrawable);
    }

    /**
     * Plain data for one row: a non-empty iconUrl wins over iconRes, selectedTitle replaces title
     * while the item is selected, disabled dims the row, and type picks the text coloring.
     */
    public static class TopMenuItem {
        public String iconUrl;
        @DrawableRes
        public int iconRes;
        public String title;
        public boolean selected;
        public String selectedTitle;
        public boolean disabled;
        public int type;

        public TopMenuItem() {
        }

        public TopMenuItem(int ignored) {
        }
    }

    /**
     * Binds one row through ItemTopMenuBinding; initBinding must run before bindData, which uses
     * the binding without a null check.
     */
    public static class TopMenuItemHolder extends BaseViewHolder<TopMenuItem> implements ViewBinder {
        public ItemTopMenuBinding binding;
        public TopMenuAdapter adapter;

        public TopMenuItemHolder(TopMenuAdapter adapter) {
            super(0);
            this.adapter = adapter;
        }

        @Override
        public void initBinding(@NonNull View root) {
            binding = ItemTopMenuBinding.bind(root);
        }

        /**
         * Items of MENU_TYPE_8 get one fixed text color; all others get a two-color
         * ColorStateList, so the selected state set in bindData can switch the title color. Both
         * choices follow the night-mode setting.
         */
        @Override
        public void refreshItemView() {
            if (null == binding) {
                return;
            }

            TopMenuItem item = getItem();
            if (null == item) {
                return;
            }

            boolean isNotPdf=  item.type != MENU_TYPE_8;
            boolean isNightMode = ReadSettings.getInstance().isNightMode();
            if(isNotPdf) {
                ColorStateList colorList = ColorUtils.createColorStateList(isNightMode ? ResourceUtils.getColor(R.color.uniform_text_1) : Color.parseColor("#61ffffff"), isNightMode ? ResourceUtils.getColor(R.color.uniform_button_bg_normal) : Color.parseColor("#dd377b"));
                binding.title.setTextColor(colorList);
            }else{
                int textColor = isNightMode ? ResourceUtils.getColor(R.color.uniform_text_1) : Color.parseColor("#61ffffff");
                 binding.title.setTextColor(textColor);
            }

            // A non-empty iconUrl is turned into a drawable by AdError2 with the night-mode flag;
            // otherwise the resource id is used.
            if (!StringUtils.isEmpty(item.iconUrl)) {
                binding.icon.setImageDrawable(AdError2.createDrawable(item.iconUrl, 0,ReadSettings.getInstance().isNightMode()));
            } else {
                binding.icon.setImageResource(item.iconRes);
            }
        }

        /**
         * Example: selected=true with an empty selectedTitle still shows title; disabled=true
         * disables the row and sets its alpha to 0.5.
         */
        @Override
        public void bindData(View itemView, TopMenuItem item) {
            String title = item.selected && !TextUtils.isEmpty(item.selectedTitle) ? item.selectedTitle : item.title;
            binding.title.setText(title);
            binding.title.setSelected(item.selected);
            binding.icon.setSelected(item.selected);
            itemView.setEnabled(!item.disabled);
            itemView.setAlpha(item.disabled ? 0.5f : 1f);
        }

        public final void clearItem(TopMenuItem topMenuItem) {
        }
    }

    /**
     * Both constructors only pass the context on; the int argument is not read.
     */
    public static class TopMenuAdapter extends AbsRecycleViewAdapter<TopMenuItem, AsyncRecycleViewHolder2<TopMenuItem, TopMenuItemHolder>> {

        public TopMenuAdapter(Context context) {
            super(context);
        }

        public TopMenuAdapter(Context context, int ignored) {
            super(context);
        }

        /**
         * Each row is inflated from item_top_menu at full parent width and 45 dp height, wrapped
         * around a new TopMenuItemHolder tied to this adapter.
         */
        @NonNull
        @Override
        public AsyncRecycleViewHolder2<TopMenuItem, TopMenuItemHolder> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AsyncRecycleViewHolder2<TopMenuItem, TopMenuItemHolder>(
                    context,
                    R.layout.item_top_menu,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ActivityUtil.dp(45.0f),
                    false,
                    new TopMenuItemHolder(this));
        }
    }
}
