/*
 * Lists coin purchase packages in a RecyclerView, one card per ChargeItem_3707. For each row the
 * adapter creates an AsyncRecycleViewHolder2 wrapped around a new CoinItemViewHolder and hands it
 * the shared countdown listener and event callback. The inner holder builds its binding and fixed
 * styling in bindViews. bindData then fills in the price, countdown, tips, corner mark and up to
 * four bundle rows, and uses the adapter's selection state to switch the card's selected look.
 * refreshItemView re-applies only the countdown and corner mark. Clicks are throttled before they
 * reach the callback.
 */
package com.tormelin.pay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.view.CountdownView;
import com.tormelin.databinding.ListItemCoin590StubLayoutBinding;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.netprotocol.data.StraightDownDto;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2;
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;

import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.CommonUtils;
import com.tormelin.widgets.ColorStateUtil;
import countdown.CountdownBinder;
import density.DensityUtils;
import price.PriceItemHelper;
import res.SpanUtils;
import drawable.DrawableUtils;
import strings.StringUtils;
import e4.BaseViewHolder;
import viewutil.Backgrounds;

public class CoinItem590Adapter
        extends AbsRecycleViewAdapter<ChargeItem_3707, AsyncRecycleViewHolder2<ChargeItem_3707, CoinItem590Adapter.CoinItemViewHolder>> {
    /**
     * Shared by every holder this adapter creates; bindViews registers it on each row's countdown
     * view.
     */
    public final CountdownView.CountdownListener<CustomCountDowView> countdownListener;
    /**
     * Passed to each holder as its itemCallback, which receives row clicks and refresh
     * notifications. The holder checks it for null before every use.
     */
    public final ViewHolderEventAdapter<ChargeItem_3707, CoinItemViewHolder> holderCreator;

    public CoinItem590Adapter(Context context,
            CountdownView.CountdownListener<CustomCountDowView> countdownListener,
            ViewHolderEventAdapter<ChargeItem_3707, CoinItemViewHolder> holderCreator) {
        super(context);
        this.countdownListener = countdownListener;
        this.holderCreator = holderCreator;
    }

    @Override
    public @NonNull AsyncRecycleViewHolder2<ChargeItem_3707, CoinItemViewHolder> onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Each row gets its own CoinItemViewHolder built with this adapter, so the isSelected
        // checks in bindData query this adapter's selection.
        AsyncRecycleViewHolder2<ChargeItem_3707, CoinItemViewHolder> result = new AsyncRecycleViewHolder2<ChargeItem_3707, CoinItemViewHolder>(
                context, R.layout.list_item_coin_590_stub_layout, -1, CommonUtils.dpToPx(117.0f),
                false,
                new CoinItemViewHolder(this, countdownListener, holderCreator));

        result.setClickEffect(false, false);

        return result;
    }

    /**
     * Keeps binding null until bindViews runs, so any method reading binding before then must
     * guard against null.
     */
    public static class CoinItemViewHolder extends BaseViewHolder<ChargeItem_3707> implements
            View.OnClickListener {
        public ListItemCoin590StubLayoutBinding binding;
        public final AbsRecycleViewAdapter adapter;
        public final CountdownView.CountdownListener<CustomCountDowView> countdownListener;

        public final ViewHolderEventAdapter<ChargeItem_3707, CoinItemViewHolder> itemCallback;

        /**
         * bindViews fills both arrays at its end in matching order with the four bundle-row icons
         * and texts, and updateItemViews pairs them by index.
         */
        public ImageView[] iconViews;
        public TextView[] textViews;

        public CoinItemViewHolder(AbsRecycleViewAdapter adapter,
                CountdownView.CountdownListener<CustomCountDowView> countdownListener,
                ViewHolderEventAdapter<ChargeItem_3707, CoinItemViewHolder> itemCallback) {
            super(0);
            this.adapter = adapter;
            this.countdownListener = countdownListener;
            this.itemCallback = itemCallback;
        }

        @Override
        public void refreshItemView() {
            // A refresh can arrive before bindViews has run or before data is set; in either case
            // nothing happens.
            if (binding == null) return;
            ChargeItem_3707 chargeItem = getData();
            if (chargeItem == null) return;
            // The countdown is bound first because the corner-mark check below reads the
            // visibility this call leaves behind.
            CountdownBinder.bind(chargeItem.activeData, binding.countDown);
            // Keeps the bindData rule that the corner mark never shows alongside a visible
            // countdown. This method only ever hides the corner mark and never shows it again.
            if (binding.countDown.getVisibility() == View.VISIBLE) {
                binding.cornerMarkTv.setVisibility(View.GONE);
            }
            if (itemCallback != null) {
                itemCallback.onViewRefreshed(this);
            }
        }

        public int getCountdownValue() {
            // Returns 0 instead of reading the countdown view when the views do not exist yet.
            if (!isViewCreated()) return 0;
            if (binding == null) return 0;
            return binding.countDown.getCountdownValue();
        }

        @Override
        public void bindData(View view, ChargeItem_3707 chargeItem) {
            // The selected flag drives both the card border selector and the price text color list
            // that bindViews sets up.
            boolean isSelect = adapter.isSelected(chargeItem);

            binding.rootView.setSelected(isSelect);
            // The price text is resolved from the title, the item ID that PriceItemHelper picks
            // from itemId and allItemIdList, and the item code.
            String priceText = LocalPriceHelper.INSTANCE.getPriceText(
                    chargeItem.title,
                    PriceItemHelper.resolveItemId(chargeItem.itemId, chargeItem.allItemIdList),
                    chargeItem.code);

            // 价格金额
            binding.priceTv.setText(priceText);
            // 限时优惠
            CountdownBinder.bind(chargeItem.activeData, binding.countDown);
            updateItemViews(iconViews, textViews, chargeItem);
            binding.percentageTv.setText(chargeItem.percentage);
            binding.percentageTv.setVisibility(
                    TextUtils.isEmpty(chargeItem.percentage) ? View.GONE : View.VISIBLE);

            // Three tip styles compete. A price-drop tip wins whenever straightDown has a downTip.
            // Otherwise the new-style tip shows when tipNewStyle is set and tipStr is non-empty,
            // and failing that the old tip shows when tipStr is non-empty. At most one of the
            // three is visible.
            StraightDownDto straightDownDto = chargeItem.straightDown;
            // 降本展示
            boolean showDownTip =
                    straightDownDto != null && !StringUtils.isEmpty(straightDownDto.downTip);
            // 新版提示
            boolean tipNewVisible = chargeItem.tipNewStyle && !TextUtils.isEmpty(chargeItem.tipStr)
                    && !showDownTip;
            // 旧版提示
            boolean tipVisible = !showDownTip
                    && !StringUtils.isEmpty(chargeItem.tipStr)
                    && !tipNewVisible;
            binding.downTipTv.setVisibility(
                    showDownTip ? View.VISIBLE : View.GONE);
            // This visibility is provisional; tipTv's final visibility is set further down from
            // tipVisible.
            binding.tipTv.setVisibility(
                    showDownTip ? View.GONE : View.VISIBLE);
            binding.tipNewLayout.setVisibility(tipNewVisible ? View.VISIBLE : View.GONE);
            if (tipNewVisible) {
                binding.tipNewTv.setText(chargeItem.tipStr);
            }

            float outDoorPrice = chargeItem.getActualPriceYuan();

            if (showDownTip) {
                // This is the ratio of the pre-drop price to the actual price, or 0 when the
                // actual price is 0 to avoid dividing by zero. A ratio above 1 is cut to its
                // excess, and any positive result is negated. For example, original 10 and actual
                // 8 give 1.25, then 0.25, then -0.25; original 5 and actual 10 give 0.5, then
                // -0.5.
                float rate = outDoorPrice != 0
                        ? chargeItem.straightDown.downOriginalPriceFloat / outDoorPrice : 0;
                if (rate > 1) {
                    rate = rate - 1;
                }
                if (rate > 0) {
                    rate = -rate;
                }
                String itemid = PriceItemHelper.resolveItemId(chargeItem.itemId, chargeItem.allItemIdList);
                String title = LocalPriceHelper.INSTANCE.getPriceText(
                        chargeItem.straightDown.downTip,
                        itemid,
                        chargeItem.code,
                        rate);
                binding.downTipTv.setText(title);
            }

            // The original price line needs both a drop tip and a non-empty downOriginalPrice.
            boolean tipOriginVisible =
                    showDownTip && !StringUtils.isEmpty(chargeItem.straightDown.downOriginalPrice);
            binding.originPriceTv.setVisibility(tipOriginVisible ? View.VISIBLE : View.GONE);
            if (tipOriginVisible) {
                // Unlike the drop tip, this ratio is passed on unadjusted, so original 10 and
                // actual 8 give 1.25.
                float rate = outDoorPrice != 0
                        ? chargeItem.straightDown.downOriginalPriceFloat / outDoorPrice : 0;
                String itemid = PriceItemHelper.resolveItemId(chargeItem.itemId, chargeItem.allItemIdList);

                String title = LocalPriceHelper.INSTANCE.getPriceText(
                        chargeItem.straightDown.downOriginalPrice,
                        itemid,
                        chargeItem.code,
                        rate);
                binding.originPriceTv.setText(title);
            }

            binding.tipTv.setVisibility(
                    tipVisible ? View.VISIBLE : View.GONE);
            if (tipVisible) {
                binding.tipTv.setText(chargeItem.tipStr);
            }
            // Depends on the countdown visibility set by CountdownBinder.bind above. The corner
            // mark appears only when the countdown is GONE, so an INVISIBLE countdown also keeps
            // it hidden.
            boolean cornerMarkVisible =
                    binding.countDown.getVisibility() == View.GONE
                            && !StringUtils.isEmpty(chargeItem.cornerMark);
            binding.cornerMarkTv.setVisibility(cornerMarkVisible ? View.VISIBLE : View.GONE);
            if (cornerMarkVisible) {
                binding.cornerMarkTv.setText(chargeItem.cornerMark);
            }
        }

        @Override
        public void bindViews(@NonNull View view) {
            // Runs once per inflated view. Everything below is fixed styling, so bindData only has
            // to change text, visibility and selection.
            binding = ListItemCoin590StubLayoutBinding.bind(view);
            view.setOnClickListener(this);
            Context context = view.getContext();

            binding.countDown.setOnCountdownListener(1000, countdownListener);

            binding.countDown.setTimeBgWidth(CommonUtils.dpToPx(12f));
            int border = DensityUtils.dpToPx(ApplicationInit.appContext, 1);
            int padding = DensityUtils.dpToPx(ApplicationInit.appContext, 3);
            binding.countDown.setSuffixPaddingLR(border, border);
            binding.countDown.setDayWordTxtPaddingLR(padding, padding);
            binding.countDown.setDayWordTxtColor(Color.parseColor("#611935"));

            float radium = DensityUtils.dpToPx(ApplicationInit.appContext, 5);
            // The radii array alternates 1dp pairs and 5dp pairs, so two corners of the countdown
            // background are nearly square and two are rounded.
            binding.countDown.setBackground(
                    DrawableUtils.createWithRadii(context, Color.parseColor("#fed8e8"), 0, 0,
                            new float[]{border, border, radium,
                            radium, border, border, radium, radium}));

            // Strike-through is set on the paint once here, so every original price bound later is
            // drawn crossed out.
            binding.originPriceTv.getPaint().setStrikeThruText(true);

            int corners = DensityUtils.dpToPx(ApplicationInit.appContext, 10);
            // The selector's two rounded shapes differ only in border color, grey versus pink.
            // Which one shows follows the setSelected call in bindData.
            Backgrounds.set(view,
                    DrawableUtils.createSelector(
                            DrawableUtils.createRounded(context, Color.parseColor("#ffffff"),
                                    Color.parseColor("#DDDDDD"), border, corners),
                            DrawableUtils.createRounded(context, Color.parseColor("#ffffff"),
                                    Color.parseColor("#FB5A9C"), border, corners)));
            ColorStateList colorStateList = ColorStateUtil.createSelector(Color.parseColor("#8D4065"),
                    Color.parseColor("#FB5A9C"));
            binding.priceTv.setTextColor(colorStateList);

            GradientDrawable backgroundDrawable = DrawableUtils.createWithRadii(context,
                    Color.parseColor("#19FB5A9D"), 0, 0,
                    new float[]{0, 0, 0, 0,
                    corners, corners, corners, corners});
            Backgrounds.set(binding.bottomBgView, backgroundDrawable);
            backgroundDrawable = DrawableUtils.createRounded(context,
                    Color.parseColor("#00ffffff"), Color.parseColor("#80FB5A9D"), border,
                    DensityUtils.dpToPx(ApplicationInit.appContext, 8));
            Backgrounds.set(binding.percentageTv, backgroundDrawable);

            corners = DensityUtils.dpToPx(ApplicationInit.appContext, 10);
            backgroundDrawable = DrawableUtils.createGradient(context,
                    new int[]{Color.parseColor("#ff80b4"), Color.parseColor("#fb5a9c")},
                    GradientDrawable.Orientation.TL_BR);

            DrawableUtils.setCornerRadii(backgroundDrawable, new float[]{corners, corners, 0, 0,
                    corners, corners, 0, 0});

            ViewCompat.setBackground(binding.tipTv, backgroundDrawable);

            backgroundDrawable = DrawableUtils.createRounded(context,
                    Color.parseColor("#fcdaaa"), 0, 0, 0);
            DrawableUtils.setCornerRadii(backgroundDrawable, new float[]{0, 0,
                    corners, corners, 0, 0,
                    corners, corners});

            ViewCompat.setBackground(binding.cornerMarkTv, backgroundDrawable);

            backgroundDrawable = DrawableUtils.createGradient(context,
                    new int[]{Color.parseColor("#fe6749"), Color.parseColor("#fc4435")},
                    GradientDrawable.Orientation.LEFT_RIGHT);

            DrawableUtils.setCornerRadii(backgroundDrawable, new float[]{corners, corners, 0, 0,
                    corners, corners, 0, 0});

            ViewCompat.setBackground(binding.tipNewLayout, backgroundDrawable);

            // This order fixes the row order. updateItemViews fills index 0 first, and only index
            // 0 gets the enlarged span in setPriceText.
            iconViews = new ImageView[]{binding.itemIcon1, binding.itemIcon2, binding.itemIcon3, binding.itemIcon4};
            textViews = new TextView[]{binding.itemText1, binding.itemText2, binding.itemText3, binding.itemText4};
        }

        @Override
        public void onClick(View v) {
            // Clicks that CommonUtils.isClickAllowed rejects for this view ID are dropped, so
            // rapid repeats never reach the callback.
            if (!CommonUtils.isClickAllowed(v.getId(), 800)) return;
            if (itemCallback != null) {
                itemCallback.onItemClick(this);
            }
        }
    }

    /**
     * Only the first bundle row, index 0, is formatted with a SpanStyle at 1.5 relative size;
     * every other row gets plain text.
     */
    public static void setPriceText(String text, TextView textView, int index) {
        if (index == 0) {
            SpanUtils.SpanStyle options = new SpanUtils.SpanStyle(0);
            options.textStyle = 1;
            options.relativeSize = 1.5f;
            textView.setText(SpanUtils.format(text, options));
        } else {
            textView.setText(text);
        }
    }

    public static void updateItemViews(ImageView[] iconViews, TextView[] textViews,
            ChargeItem_3707 item) {
        // Returns without changes if an array is missing, has fewer than four views, or differs in
        // length from the other. Up to four rows are written by index, so these checks are needed.
        if (iconViews == null) return;
        if (textViews == null) return;
        if (iconViews.length < 4) return;
        if (iconViews.length != textViews.length) return;

        // Each flag stands for one possible row. With all four set, index reaches 4, which the
        // length check above keeps in bounds.
        final boolean extNotEmpty = !StringUtils.isEmpty(item.extStr);
        final boolean coinNotEmpty = item.sumCoin > 0;
        final boolean freeCardNotEmpty = !StringUtils.isEmpty(item.freeCardStr);
        final boolean couponNotEmpty = !StringUtils.isEmpty(item.couponRemark);

        int index = 0;
        boolean freeCardFirst = false;
        // Coins take the first row. Without coins, the free card moves up into that row, and
        // freeCardFirst stops it being added again below. For example, with sumCoin 0 and free
        // card, ext and coupon text all set, the rows are free card, ext and coupon, and the
        // fourth is hidden.
        if (coinNotEmpty) {
            iconViews[index].setImageResource(R.drawable.bundle_coin_icon);
            setPriceText(item.sumCoin + " " + ResourceUtils.getString(R.string.coins), textViews[index], index);
            index++;
        } else if (freeCardNotEmpty) {
            freeCardFirst = true;
            iconViews[index].setImageResource(R.drawable.icon_free_card_charge);
            setPriceText(item.freeCardStr, textViews[index], index);
            index++;
        }

        if (extNotEmpty) {
            setPriceText(item.extStr, textViews[index], index);
            // The ext icon is loaded from item.extIcon, with bundle_gift_small_icon as the
            // fallback resource.
            DrawablePulloverFactory.createDrawablePullover()
                    .pullForImageView(item.extIcon, R.drawable.bundle_gift_small_icon,
                            iconViews[index]);
            index++;
        }

        if (freeCardNotEmpty && !freeCardFirst) {
            iconViews[index].setImageResource(R.drawable.icon_free_card_charge);
            setPriceText(item.freeCardStr, textViews[index], index);
            index++;
        }

        if (couponNotEmpty) {
            setPriceText(item.couponRemark + " " + ResourceUtils.getString(R.string.free_coins),
                    textViews[index], index);
            DrawablePulloverFactory.createDrawablePullover()
                    .pullForImageView(item.couponExtIcon,
                            R.drawable.bundle_gift_small_icon, iconViews[index]);
            index++;
        }
        // Rows from index onward are hidden, so rows filled for an earlier item on this reused
        // holder do not stay visible.
        for (int i = 0; i < iconViews.length; i++) {
            iconViews[i].setVisibility(i < index ? View.VISIBLE : View.GONE);
            textViews[i].setVisibility(i < index ? View.VISIBLE : View.GONE);
        }
    }
}
