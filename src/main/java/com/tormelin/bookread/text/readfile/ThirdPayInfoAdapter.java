/*
 * Builds a list of payment-method tabs from ThirdPayInfo entries. Each tab shows an icon, a check
 * mark and an optional tip label. The holder sizes the icon from a "size=W|H" query parameter in
 * the image URL. It loads the icon at once, or waits until the view is attached to a window when
 * DensityUtil.isImageLoadAllowed() is false, and calls the adapter's listener through a weak
 * reference once the image arrives. onBindViewHolder sets selection, text colour, tip border, row
 * background and icon alpha by calling hook methods, and the subclasses in this package override
 * those hooks to restyle the tabs.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.ThemeUtil;
import com.tormelin.common.data.DensityUrl;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.setting.ReadSettings;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

import java.lang.ref.WeakReference;

import drawable.DrawableUtils;
import pay.PayModuleListener;
import util.ActivityUtil;
import display.DensityUtil;
import strings.StringUtils;

public class ThirdPayInfoAdapter extends AbsRecycleViewAdapter<ThirdPayInfo, ThirdPayInfoAdapter.PayTabViewHolder> {
    /**
     * 0 means "not set", so onBindViewHolder picks a colour from getDayModeBgColor or
     * getDefaultBgColor. Any nonzero value from setBgColor is used for every item, whatever its
     * selection.
     */
    public int bgColor = 0;
    /**
     * Notified each time a holder's icon finishes pulling; may be null.
     */
    public PayModuleListener listener;

    public static class PayTabViewHolder extends AbsRecycleViewHolder<ThirdPayInfo> implements View.OnAttachStateChangeListener {
        /**
         * Set by bindData when image loading is not allowed, then consumed by
         * onViewAttachedToWindow.
         */
        public boolean pendingLoad = false;
        /**
         * Captured from the adapter's isDayModeWork() at creation and read only by bindData;
         * loadImage asks the adapter again, so the two can differ if the adapter's mode changes
         * later.
         */
        public boolean dayMode;
        public ImageView iconView;
        public ImageView checkView;
        public TextView bonusView;
        public ThirdPayInfoAdapter owner;

        /**
         * Registers itself as the attach listener so that a deferred image load can run when the
         * row reaches a window.
         */
        public PayTabViewHolder(View itemView, boolean dayMode, ThirdPayInfoAdapter adapter) {
            super(itemView, 0);

            iconView = itemView.findViewById(R.id.icon);
            checkView = itemView.findViewById(R.id.check);

            bonusView = itemView.findViewById(R.id.bonus);

            this.dayMode = dayMode;
            this.owner = adapter;
            itemView.addOnAttachStateChangeListener(this);
        }

        private void invokeListener() {
            if (owner != null && owner.listener != null)
                owner.listener.onAction();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull View v) {
            // 延迟加载显示
            if (pendingLoad) {
                // Clearing the flag before loading makes a deferred load run once, not on every
                // later reattach.
                pendingLoad = false;
                loadImage();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull View v) {

        }

        @Override
        public void bindData(ThirdPayInfo item, int position) {
            boolean emptyTip = StringUtils.isEmpty(item.tip);
            bonusView.setVisibility(emptyTip ? View.GONE : View.VISIBLE);
            if (!emptyTip) {
                bonusView.setText(item.tip);
            }
            boolean colorMode = ReadSettings.getInstance().shouldUseDayImage(dayMode);

            itemView.setTag(R.id.style_click_wrap_data, item);

            // The day image wins when allowed; otherwise imgUrlBlack is used unless it is empty,
            // in which case imgUrl is kept.
            String imgUrl = colorMode ? item.imgUrl : StringUtils.isEmpty(item.imgUrlBlack) ? item.imgUrl : item.imgUrlBlack;

            int width = 0;
            int height = 0;
            // A null URL, a missing second part after "|" or a non-numeric value throws. The
            // exception is caught and leaves height at 0, so the default-size branch is taken.
            try {
                Uri uri = Uri.parse(imgUrl);
                String sizeStr = uri.getQueryParameter("size");
                if (!StringUtils.isEmpty(sizeStr)) {
                    String[] sizes = sizeStr.split("\\|");
                    width = Integer.valueOf(sizes[0]);
                    height = Integer.valueOf(sizes[1]);
                }
            } catch (Throwable e) {
                // malformed size parameter: fall back to the default icon size
            }

            int itemHeight = owner.getItemHeight();
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // The icon height is always forced to the adapter's item height; only the width
            // depends on the URL.
            layoutParams.height = itemHeight;
            // Requiring height > 0 also keeps the scaling division from dividing by zero.
            if (width > 0 && height > 0) {
                width = width * itemHeight / height;
                layoutParams.width = width;
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                layoutParams.width = owner.getItemWidth();
                iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            // Resets the flag so that a recycled holder does not keep a deferral left over from
            // its previous item.
            pendingLoad = false;

            if (!DensityUtil.isImageLoadAllowed()) {
                // 延迟加载
                pendingLoad = true;
                return;
            }

            loadImage();
        }

        @MainThread
        public final void loadImage() {
            // Returns without loading when the holder has no bound data.
            ThirdPayInfo item = getData();
            if (item == null)
                return;

            boolean colorMode = ReadSettings.getInstance().shouldUseDayImage(owner.isDayModeWork());
            String imgUrl = colorMode ? item.imgUrl : StringUtils.isEmpty(item.imgUrlBlack) ? item.imgUrl : item.imgUrlBlack;
            // The pull callback holds the holder only weakly, so a pending image request does not
            // keep a discarded row alive.
            final WeakReference<PayTabViewHolder> holderRef = new WeakReference<>(this);
            DrawablePulloverFactory.createDrawablePullover().pullForImageView(DensityUrl.append(imgUrl, 480), iconView, new IDrawablePullover.OnPullDrawableAdapter() {
                @Override
                public void onPulled(int requestId, Bitmap bitmap, String imageUrl) {
                    // The base callback runs before the listener, and the listener fires only if
                    // the holder still exists.
                    super.onPulled(requestId, bitmap, imageUrl);

                    PayTabViewHolder holder = holderRef.get();
                    if (holder != null)
                        holder.invokeListener();
                }
            });
        }
    }

    /**
     * onBindViewHolder passes its nightMode flag here, not the selection: night gives "#ff2e43"
     * and day gives "#a31a27".
     */
    public int getTextColor(boolean selected) {
        return Color.parseColor(selected ? "#ff2e43" : "#a31a27");
    }

    /**
     * 获取整体的背景图层
     */
    public Drawable getBackgroundDrawable() {
        return null;
    }

    public int getDefaultBgColor(boolean selected) {
        return Color.parseColor("#e9c3c3");
    }

    /**
     * Ignores selected: enableColor true gives "#14000000", false gives "#333333".
     */
    public int getDayModeBgColor(boolean selected, boolean enableColor) {
        return Color.parseColor(enableColor ? "#14000000" : "#333333");
    }

    public int getItemHeight() {
        return DensityUtil.dpToPx(15);
    }

    public int getItemWidth() {
        return DensityUtil.dpToPx(40);
    }

    public ThirdPayInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PayTabViewHolder holder, ThirdPayInfo rowItem, int rowIndex, int columnIndex) {
        super.onBindViewHolder(holder, rowItem, rowIndex, columnIndex);

        // Selection is read from the adapter and mirrored on both the check mark and the whole
        // row.
        boolean selected = isSelected(rowItem);
        holder.checkView.setSelected(selected);
        holder.itemView.setSelected(selected);

        int bgColor;
        // Night is assumed whenever the adapter is not in day-mode work, even if the reading
        // settings say day.
        boolean nightMode = !isDayModeWork() || ReadSettings.getInstance().isNightMode();  // 当前为夜黑模式
        boolean isColorEnabled = !nightMode; // 是否允许彩色图片
        ThemeUtil.applyNightMode(holder.itemView, isColorEnabled);

        // 文字
        int textColor = getTextColor(nightMode);
        holder.bonusView.setTextColor(textColor);

        // The tip gets a transparent fill with a 0.5dp border in the text colour and a 3dp corner
        // radius.
        Drawable bonusBgDrawable = DrawableUtils.createStrokeDrawable(holder.itemView.getContext(), Color.TRANSPARENT,
                textColor, DensityUtil.dipToPx(0.5f), ActivityUtil.dpToPx(ApplicationInit.appContext, 3));
        ViewCompat.setBackground(holder.bonusView, bonusBgDrawable);

        // 背景
        Drawable backgroundDrawable = getBackgroundDrawable();
        if (backgroundDrawable != null) {
            ViewCompat.setBackground(holder.itemView, backgroundDrawable);
        } else {
            // Example: bgColor 0, day-mode work on, night mode off → getDayModeBgColor(selected,
            // true).
            if (this.bgColor == 0) {
                if (isDayModeWork()) {
                    // isColorEnabled is passed as enableColor.
                    bgColor = getDayModeBgColor(selected, isColorEnabled);
                } else {
                    bgColor = getDefaultBgColor(selected);
                }
            } else {
                bgColor = this.bgColor;
            }

            // The row background is a transparent fill with a 1dp stroke in bgColor and a 14dp
            // corner radius.
            Drawable backgroundDrawable0 = DrawableUtils.createStrokeDrawable(context, Color.TRANSPARENT,
                    bgColor, ActivityUtil.dpToPx(ApplicationInit.appContext, 1), ActivityUtil.dpToPx(ApplicationInit.appContext, 14));
            ViewCompat.setBackground(holder.itemView, backgroundDrawable0);
        }

        // The icon drops to 0.6 alpha only in colour mode when the item has no black image
        // variant.
        boolean grayEnabled = (isColorEnabled && StringUtils.isEmpty(rowItem.imgUrlBlack));
        holder.iconView.setAlpha(grayEnabled ? 0.6f : 1f); //置灰,提高透明度
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps the adapter's current day-mode flag for use in bindData.
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab), isDayModeWork(), this);
    }

    /**
     * Setting 0 returns to the automatic colour choice; the change shows on rows bound afterwards.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
    }


    public void setListener(PayModuleListener listener) {
        this.listener = listener;
    }
}
