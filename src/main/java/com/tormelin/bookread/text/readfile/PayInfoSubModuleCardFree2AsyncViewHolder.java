/*
 * Renders the second free-card module (style 5): a card with current and struck-through prices, a
 * buy button, and a watch-ad strip whose look depends on how many videos were watched. Views come
 * from the generated binding in onInflated, and onBind fills them from data.videoFreeCard,
 * formatting prices against a pay link built from the card link. Taps on the buy button go to
 * extraClickListener, which the owning holder sets. Taps on the watch-ad strip open the video link
 * and mark the ad watched when the handler gets the expected message. Data changes are passed on
 * to the parent listener.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.bookread.text.ReadPayActions;
import com.tormelin.common.view.IconTextUtils;
import com.tormelin.databinding.LayoutChapterSubModuleCardFree2Binding;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;
import com.tormelin.netprotocol.data.SubscribeModule;
import com.tormelin.setting.ReadSettings;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.RequestPayNdAction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import display.DensityUtil;
import action.ActionHelper;
import com.tormelin.frameutil.ResourceUtils;
import drawable.DrawableUtils;
import util.ActivityUtil;

public class PayInfoSubModuleCardFree2AsyncViewHolder extends AsyncItemViewHolder<SubscribeModule> implements View.OnClickListener {

    /**
     * The owning outer holder, which receives notifyModuleChanged when the bound data changes.
     */
    public final ChapterFloatingView.PayModuleListener parentListener;

    /**
     * Set in onInflated; onBind dereferences it without a null check, so inflation must come
     * before any bind.
     */
    public LayoutChapterSubModuleCardFree2Binding binding;

    public PayInfoSubModuleCardFree2AsyncViewHolder(AsyncViewStub root, ChapterFloatingView.PayModuleListener parentListener) {
        super(root);
        this.parentListener = parentListener;
        inflateNow();
    }

    @Override
    public boolean isDataValid(SubscribeModule data) {
        // A module without a videoFreeCard counts as invalid.
        return data != null && data.videoFreeCard != null;
    }

    @Override
    public void onInflated(@NonNull View root) {
        binding = LayoutChapterSubModuleCardFree2Binding.bind(root);
        // 10 dp in pixels, used as the card background's corner radius.
        int radius = DensityUtil.dp2px(10f);

        Context context = this.binding.cardBg.getContext();
        GradientDrawable gradientDrawable = DrawableUtils.createGradient(context, new int[]{Color.parseColor("#ffdf9b"), Color.parseColor("#f2c364")}, GradientDrawable.Orientation.TL_BR);
        gradientDrawable.setCornerRadius(radius);
        this.binding.cardBg.setBackground(gradientDrawable);

        // The button gradient is built like the card's but takes a 33 dp corner radius.
        GradientDrawable drawable = DrawableUtils.createGradient(binding.cardBg.getContext(), new int[]{Color.parseColor("#fc4435"), Color.parseColor("#fe684a")}, GradientDrawable.Orientation.TL_BR);
        drawable.setCornerRadius(ActivityUtil.dipToPxWithContext(ApplicationInit.applicationContext, 33));
        binding.buyButton.setBackground(drawable);

        // Both targets share onClick, which tells them apart by view id.
        binding.buyButton.setOnClickListener(this);
        binding.bgWatchAd.setOnClickListener(this);
        // The strike-through flag is set once on the paint, so each bind only has to change the
        // text.
        binding.originalPrice.getPaint().setStrikeThruText(true);
    }

    @Override
    public void updateDayMode() {
        if (binding == null)
            return;
        // Reads the global day-mode setting; the mask is visible only in night mode.
        boolean dayMode = ReadSettings.getInstance().isDayMode();
        binding.nightMask.setVisibility(dayMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDataChanged() {
        if (parentListener != null) {
            parentListener.notifyModuleChanged();
        }
    }

    /**
     * Called for any tap that is not on the watch-ad strip, which in this layout means the buy
     * button; when it is null, such taps are only tracked.
     */
    public OnClickListener extraClickListener;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every exit path calls trackViewOnClick exactly once, so the analytics hook sees each
        // click. Taps are dropped when the view is null or when isClickAllowed rejects this id
        // with a 1000 argument.
        if (view == null || !ActivityUtil.isClickAllowed(view.getId(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Taps that come before data is bound, on modules without a free card, or from views not
        // attached to an activity do nothing beyond tracking.
        SubscribeModule cardInfo = getData();
        if (cardInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        LimitFreeCardAdReductionVo videoFreeCard = cardInfo.videoFreeCard;
        if (videoFreeCard == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int id = view.getId();
        if (id != R.id.bg_watch_ad) {
            // 需要额外处理的点击事件
            if (extraClickListener != null) {
                extraClickListener.onClick(view);
            }
        } else {
            String videoLink = videoFreeCard.videoLink;

            WeakReference<PayInfoSubModuleCardFree2AsyncViewHolder> reference = new WeakReference<>(this);

            AdvertiseActionHandler handler = new AdvertiseActionHandler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only messages with what == 9088 count; any other message leaves the watched
                    // state unchanged.
                    if (msg.what != 9088) {
                        return;
                    }
                    ReadPayActions.markAdWatched(true, 1,null);
                }
            };
            // The handler travels with the video link, so the watched mark depends on that message
            // coming back.
            ActionHelper.instance.openVideoLink(activity, videoLink, handler);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 额外的点击事件
    public void setExtraClickListener(OnClickListener clickListener) {
        extraClickListener = clickListener;
    }

    @Override
    public void onBind(View root, SubscribeModule data) {
        // A null module leaves the views as they were.
        if (data == null) {
            return;
        }
        LimitFreeCardAdReductionVo cardInfo = data.videoFreeCard;
        // INVISIBLE rather than GONE keeps the card's space when there is no free card; the data
        // tag is still set before returning.
        root.setVisibility(cardInfo == null ? View.INVISIBLE : View.VISIBLE);
        root.setTag(R.id.style_click_wrap_data, data);

        if (cardInfo == null) {
            return;
        }

        // Built once per bind and reused by every price lookup below.
        String payLink = RequestPayNdAction.buildPayLink(NdActionHandler.ActionRequest.parseWithPrefix(cardInfo.cardLink, null));
        binding.buyButton.setTag(R.id.style_click_wrap_data, this.data);
        Context context = getContext();

        // 卡片描述
        binding.timesTitle.setText(IconTextUtils.formatColorText(context, cardInfo.timesTitle, Color.parseColor("#de0019"), false, false, 0));

        // 价格
        LocalPriceHelper helper = LocalPriceHelper.INSTANCE;
        // The current price uses the plain form; the other lookups also pass float values, with
        // the current price's float as the second one.
        String str = helper.getPriceText(cardInfo.currentPriceStr, payLink, 0);
        binding.currentPrice.setText(str);
        //划线价格
        str = helper.getPriceText(cardInfo.originalPriceStr, payLink, 0, cardInfo.originalPriceStrFloat, cardInfo.currentPriceStrFloat);
        binding.originalPrice.setText(str);

        CharSequence text;
        // Counts as completed once the watched count reaches the required count. With videoCount
        // 3, watched 3 takes this branch and watched 2 the pending one; videoCount 0 always counts
        // as completed.
        if (cardInfo.watchedVideoCount >= cardInfo.videoCount) {  // 已看完广告
            int textColor = Color.parseColor("#4d802a11");
            binding.watchAdText.setTextColor(textColor);

            // 背景
            if (completeBackground == null) {
                // Created on first use and cached in a field, so later binds of this holder reuse
                // it.
                completeBackground = DrawableUtils.createRoundRect(context, Color.parseColor("#e2ac4e"), 0, 0, DensityUtil.dp2px(15.0f));
            }
            binding.bgWatchAd.setBackground(completeBackground);

            // 文字
            text = IconTextUtils.formatText(context, cardInfo.bottomTitle, 0, false, false, 0, false);

            // 图标
            if (completeIcon == null) {
                completeIcon = ResourceUtils.getTintedDrawable(Color.parseColor("#c4843b"), R.drawable.icon_watch_ad);
            }
            binding.iconWatchAd.setImageDrawable(completeIcon);
        } else {  // 未看完广告
            int textColor = Color.parseColor("#ffe6b5");
            binding.watchAdText.setTextColor(textColor);

            // 背景
            if (pendingBackground == null) {
                pendingBackground = DrawableUtils.createRoundRect(context, Color.parseColor("#44413b"), 0, 0, DensityUtil.dp2px(15.0f));
            }
            binding.bgWatchAd.setBackground(pendingBackground);

            // 文字
            str = helper.getPriceText(cardInfo.lowestPriceStr, payLink, 0, cardInfo.lowestPriceStrFloat, cardInfo.currentPriceStrFloat);
            // The hint joins lowestPriceText and the highlighted lowest price with a colon before
            // formatting.
            String hint = cardInfo.lowestPriceText + ":" + IconTextUtils.highlight(str);
            text = IconTextUtils.formatText(context, hint, Color.parseColor("#c7de0019"), false, false, (int) DensityUtil.dp2pxFloat(10f), false);

            // 图标
            if (pendingIcon == null) {
                // Cached after the first pending bind, so its tint stays fixed to this branch's
                // text color.
                pendingIcon = ResourceUtils.getTintedDrawable(textColor, R.drawable.icon_watch_ad);
            }
            binding.iconWatchAd.setImageDrawable(pendingIcon);
        }
        binding.bottomTip.setText(text);

        // 是否显示划线价
        binding.originalPrice.setVisibility(cardInfo.freeReceive ? View.GONE : View.VISIBLE);

        // 看广告按钮文字
        if (cardInfo.videoBtnTextIsPrice) {
            // When the button text is a price it is formatted like the other prices; otherwise
            // videoBtnText is shown unchanged.
            str = helper.getPriceText(cardInfo.videoBtnText, payLink, 0, cardInfo.videoBtnTextFloat, cardInfo.currentPriceStrFloat);
            binding.watchAdText.setText(str);
        } else {
            binding.watchAdText.setText(cardInfo.videoBtnText);
        }
    }

    /**
     * Drawable caches for this holder, one per watch state, filled lazily in onBind.
     */
    public Drawable completeIcon, pendingIcon;
    public Drawable completeBackground, pendingBackground;
}
