/*
 * Holder for a normal charge card. The constructor looks up its views and builds the
 * state-dependent backgrounds and colours once; bindData then only reads the item and the
 * adapter's selection to toggle selected flags, padding, the anchor and the texts.
 * SignCardPlusViewHolder reuses this constructor and overwrites its styling, and release passes
 * the holder to the listener given at creation.
 */
package com.tormelin.pay.sign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.R;
import com.tormelin.analytics.ExposureAware;
import tools.PathFormatter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterItemListener;

public class SignCardViewHolder extends AbsRecycleViewHolder<ProtocolData.Response_1030_ChargeItem> implements
        ExposureAware {
    /**
     * Initialised before the constructor body runs, so both this constructor and the subclass
     * constructor can read it; 11dp converted to pixels by TUtil.
     */
    protected int cornerRadius = TUtil.dipToPx(11);
    TextView titleView;
    ImageView cornerView;
    TextView priceView;
    TextView titleMoneyView;
    TextView moneyView;
    TextView titleGiftView;
    ImageView addView;
    TextView giftView;

    ImageView anchorView;
    View groupView;

    /**
     * Listener passed in by the adapter; only used by release.
     */
    private AdapterItemListener recycler;
    /**
     * Queried in bindData to decide whether this row is the selected item.
     */
    private AbsRecycleViewAdapter adapter;

    public SignCardViewHolder(View itemView, AbsRecycleViewAdapter adapter, AdapterItemListener recycler) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.title);
        cornerView = itemView.findViewById(R.id.corner);
        priceView = itemView.findViewById(R.id.price);

        titleMoneyView = itemView.findViewById(R.id.title_money);
        moneyView = itemView.findViewById(R.id.money);
        titleGiftView = itemView.findViewById(R.id.title_gift);
        addView = itemView.findViewById(R.id.add);
        giftView = itemView.findViewById(R.id.gift);

        anchorView = itemView.findViewById(R.id.anchor);
        groupView = itemView.findViewById(R.id.group);

        this.recycler = recycler;

        Context context = itemView.getContext();

        // 价格
        {
            // Price background pair: createSelector merges the plain and the gradient drawable,
            // and bindData drives the switch through priceView.setSelected. The first four
            // corner-radius arguments are zero and the last four use cornerRadius.
            GradientDrawable drawablePrice = DrawableUtil.createGradientDrawable(context, new int[]{Color.parseColor("#f3faff"), Color.parseColor("#c6ecff")}, GradientDrawable.Orientation.LEFT_RIGHT);
            DrawableUtil.setCornerRadii(drawablePrice, 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius);

            GradientDrawable drawablePriceTip = DrawableUtil.createDrawable(context, Color.parseColor("#eaf6ff"), 0, 0, 0);
            DrawableUtil.setCornerRadii(drawablePriceTip, 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius);

            Drawable drawableMerge = DrawableUtil.createSelector(drawablePriceTip, drawablePrice);

            ViewCompat.setBackground(priceView, drawableMerge);
        }

        // 边框
        {
            int boderSelectedColorStart = Color.parseColor("#3399ff");
            // #e5e5e5 0.5dp
            int boderColorEnd = Color.parseColor("#e5e5e5");

            // #f4f6ff
            int backgroundStart = Color.parseColor("#f4f6ff");
            // #ffffff
            int backgroundEnd = Color.parseColor("#ffffff");

            // drawableBoder2 has the 1dp stroke and drawableBoder the 0.5dp one. Both share the
            // same fill and radius, so only the border changes with groupView's selected state.
            GradientDrawable drawableBoder2 =
                    DrawableUtil.createGradientStrokeDrawable(context,
                            new int[]{backgroundStart, backgroundEnd},
                            GradientDrawable.Orientation.TOP_BOTTOM, boderSelectedColorStart,
                            TUtil.dipToPx(1), cornerRadius);

            GradientDrawable drawableBoder =
                    DrawableUtil.createGradientStrokeDrawable(context,
                            new int[]{backgroundStart, backgroundEnd},
                            GradientDrawable.Orientation.TOP_BOTTOM, boderColorEnd,
                            TUtil.dipToPx(0.5f), cornerRadius);

            // 合并
            Drawable drawableMerge = DrawableUtil.createSelector(drawableBoder, drawableBoder2);

            ViewCompat.setBackground(groupView, drawableMerge);
        }

        priceView.setTextColor(Color.parseColor("#3399ff"));
        giftView.setTextColor(Color.parseColor("#3399ff"));
        moneyView.setTextColor(Color.parseColor("#3399ff"));

        titleGiftView.setTextColor(Color.parseColor("#9aaecd"));
        titleMoneyView.setTextColor(Color.parseColor("#9aaecd"));

        addView.setImageResource(R.drawable.icon_add_sign);
    }

    @Override
    public void bindData(ProtocolData.Response_1030_ChargeItem response_10o30_chargeItem, int i) {
        // Selection is looked up on each bind rather than stored, so a recycled holder reflects
        // the current adapter state every time it is bound.
        boolean isSelected = adapter.isSelected(response_10o30_chargeItem);

        groupView.setSelected(isSelected);

        priceView.setSelected(isSelected);

        // Padding follows the stroke width of the two group backgrounds, 1dp when selected and
        // 0.5dp otherwise, so content starts just inside whichever border is shown.
        int padding = TUtil.dipToPx(isSelected ? 1 : 0.5f);
        groupView.setPadding(padding, padding, padding, padding);
        // NeedMoney is turned into a string and inserted into the menoy_formate resource text by
        // PathFormatter.format.
        priceView.setText(PathFormatter.format(ResourceUtils.getString(R.string.menoy_formate), String.valueOf(response_10o30_chargeItem.NeedMoney)));

        anchorView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        titleView.setText(response_10o30_chargeItem.Title);
        // Only a ShowCorner value of exactly 1 shows the corner image; 0 or any other value hides
        // it.
        cornerView.setVisibility(response_10o30_chargeItem.ShowCorner == 1 ? View.VISIBLE : View.GONE);

        moneyView.setText(String.valueOf(response_10o30_chargeItem.bookMoney));
        giftView.setText(String.valueOf(response_10o30_chargeItem.giftMoney));
    }

    @Override
    public void release() {
        // A holder built with a null listener simply skips the callback.
        if (null != recycler) {
            recycler.onRelease(this);
        }
    }
}
