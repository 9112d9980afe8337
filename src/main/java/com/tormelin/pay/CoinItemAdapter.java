/*
 * Binds charge items into list rows that show a price, a detail line, an optional extra line, an
 * optional coupon line and an optional corner tip, each hidden when its text is empty. The adapter
 * inflates each row and hands the holder the adapter itself plus the exposure callback. The holder
 * looks up its views once. On each bind it asks the adapter whether the item is selected, which
 * picks the price background tint. Coupon and extra icons load through the holder's own image
 * puller, and expose forwards the holder to the callback.
 */
package com.tormelin.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;

import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.ExposureCallback;

import drawable.DrawableUtils;
import strings.StringUtils;
import density.DensityUtils;

import exposure.Exposable;

public class CoinItemAdapter extends AbsRecycleViewAdapter<ChargeItem_3707, CoinItemAdapter.CoinItemViewHolder> {
    /**
     * Read only when a holder is created, so replacing it later affects only holders created
     * afterwards; it may be null.
     */
    public ExposureCallback<CoinItemViewHolder> holderCreator;

    public CoinItemAdapter(Context context, ExposureCallback<CoinItemViewHolder> holderCreator) {
        super(context);
        this.holderCreator = holderCreator;
    }

    public void bindViewHolder(CoinItemViewHolder holder, ChargeItem_3707 item, int position) {
        holder.bindData(item, position);
    }

    @NonNull
    @Override
    public CoinItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes this adapter so each holder can query selection state while binding.
        return new CoinItemViewHolder(inflate(R.layout.list_item_coin), this, holderCreator);
    }

    public static class CoinItemViewHolder extends AbsRecycleViewHolder<ChargeItem_3707> implements Exposable {
        public TextView priceText;
        public TextView nameText;

        public TextView extraText;
        public TextView couponText;
        public Group couponGroup;
        public Group extraGroup;
        public TextView extraCornerText;
        public ImageView couponIcon;
        public ImageView extraIcon;
        public View itemBg;
        /**
         * Created once per holder in the constructor and reused for both icon loads on every bind.
         */
        public IDrawablePullover imagePuller = null;

        public AbsRecycleViewAdapter adapter;
        public ExposureCallback<CoinItemViewHolder> exposer;

        public CoinItemViewHolder(View itemView, AbsRecycleViewAdapter adapter, ExposureCallback<CoinItemViewHolder> holderCreator) {
            super(itemView, 0);
            this.adapter = adapter;
            this.exposer = holderCreator;
            Context context = itemView.getContext();
            nameText = itemView.findViewById(R.id.name);
            extraText = itemView.findViewById(R.id.extra_text);
            itemBg = itemView.findViewById(R.id.bg_item);
            extraCornerText = itemView.findViewById(R.id.extra_conner);
            couponGroup = itemView.findViewById(R.id.coupon_group);
            extraGroup = itemView.findViewById(R.id.extra_group);
            // Seven dp converted to pixels; used only for the two rounded corners of the tip badge
            // background.
            int corner = DensityUtils.dpToPx(7);
            GradientDrawable drawable = DrawableUtils.createGradient(context,
                    new int[]{Color.parseColor("#ffa577"), Color.parseColor("#ff20b2")}, GradientDrawable.Orientation.LEFT_RIGHT);
            // Round only the top-right and bottom-left corners
            DrawableUtils.setCornerRadii(drawable, new float[]{0f, 0f, corner, corner, 0f, 0f, corner, corner});

            // The badge gradient is built once here rather than per bind, since it never depends
            // on the item.
            ViewCompat.setBackground(extraCornerText, drawable);

            priceText = itemView.findViewById(R.id.price);
            couponIcon = itemView.findViewById(R.id.coupon_icon);
            extraIcon = itemView.findViewById(R.id.extra_icon);
            couponText = itemView.findViewById(R.id.coupon_text);
            imagePuller = DrawablePulloverFactory.createDrawablePullover();
        }

        @Override
        public void bindData(ChargeItem_3707 item, int position) {
            // The background is rebuilt on every bind because a recycled row may hold an item
            // whose selection differs; selected items get the alternate fill, both with a 14dp
            // radius.
            boolean isSelected = adapter.isSelected(item);
            itemBg.setSelected(isSelected);
            Drawable background = DrawableUtils.createRoundedDrawable(itemBg.getContext(), Color.parseColor(isSelected ? "#ffd9e8" : "#ffeff6"), 0, 0, DensityUtils.dpToPx(14));
            ViewCompat.setBackground(priceText, background);
            priceText.setText(item.title);
            nameText.setText(item.detail);

            boolean showExtra = !StringUtils.isEmpty(item.extStr);
            extraGroup.setVisibility(showExtra ? View.VISIBLE : View.GONE);
            // Text is set even when the group is hidden, so a recycled row never keeps the
            // previous item's extra text.
            extraText.setText(item.extStr);

            // TextUtils treats both null and empty as empty, so either hides the coupon group.
            boolean showCoupon = !TextUtils.isEmpty(item.couponRemark);
            couponText.setText(item.couponRemark);
            couponGroup.setVisibility(showCoupon ? View.VISIBLE : View.GONE);

            boolean showExtraCorner = !StringUtils.isEmpty(item.tipStr);
            extraCornerText.setVisibility(showExtraCorner ? View.VISIBLE : View.GONE);
            extraCornerText.setText(item.tipStr);
            // Both icons load on every bind, even when their group is hidden.
            imagePuller.pullForImageView(item.couponExtIcon, couponIcon);
            imagePuller.pullForImageView(item.extIcon, extraIcon);
        }

        @Override
        public void expose() {
            // Needed because the constructor accepts a null callback without checking.
            if (exposer != null)
                exposer.onExpose(this);
        }
    }
}
