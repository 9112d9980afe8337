/*
 * Shows a promotional dialog for a time-limited free card and handles what happens when the user
 * buys it, claims it or closes it. The outer fragment only sets how the dialog looks and behaves.
 * The nested view holder inflates the layout, fills it from a CardFreeBearLimit, sends show and
 * click analytics, and turns a button press into one of two flows. When the data carries an href,
 * it starts a payment through FreeCardPayHelper. Otherwise it sends a protocol 203 request on a
 * background executor and handles the answer on the main thread. Results go back through
 * RewardDialogCallback and closeListener.
 */
package com.tormelin.bookread.text.rewards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.ApplicationInit;
import com.tormelin.HttpRequestFactory;
import com.tormelin.NetUrlBuilder;
import com.tormelin.R;
import com.tormelin.bookread.text.ReadPageHelper;
import com.tormelin.bookread.text.ReadPayActions;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.view.IconTextUtils;
import com.tormelin.databinding.DialogLimitCardFreeBinding;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardFreeBearLimit;
import com.tormelin.utilfile.view.TextUtils;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.RequestPayNdAction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Locale;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import util.ActivityUtil;
import util.ThreadUtils;
import display.DensityUtil;
import drawable.DrawableSpec;
import com.tormelin.frameutil.ResourceUtils;
import stat.EventParams;
import htmlutil.HtmlFormatter;
import kotlin.jvm.functions.Function0;
import localeutil.LocaleUtil;
import drawable.DrawableUtils;
import strings.StringUtils;
import viewholder.BindableViewHolder;

/**
 * Dialog fragment that dims the screen to 0.7, animates in, can be cancelled by touching outside
 * and is not stretched to full width.
 */
public class LimitFreeCardDialog extends BaseDialogFragmentWithViewHolder<CardFreeBearLimit, LimitFreeCardDialog.FreeCardViewHolder> implements View.OnClickListener {
    public static final String TAG = "LimitFreeCardDialog";

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    public boolean showAnimation() {
        return true;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismisses before reporting the click, so any view this fragment listens to closes the
        // dialog.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the dialog's views and state. initView must run first, because it assigns binding, and
     * bindData, startPay, requestFreeCard and the sensors methods all return early while binding
     * is null.
     */
    public static class FreeCardViewHolder extends BindableViewHolder<CardFreeBearLimit> implements View.OnClickListener {

        public com.tormelin.bookread.text.rewards.RewardDialogCallback rewardCallback;
        public DialogLimitCardFreeBinding binding;
        /**
         * Decides which analytics page id is sent. Only while it equals the default source are
         * element_type extras added to the tracking payloads.
         */
        public SensorsConstants.PageSourceType pageSourceType = SensorsConstants.DEFAULT_PAGE_SOURCE;
        /**
         * Value sent as element_type with close clicks, pay tracking and big-data tracking when
         * pageSourceType is the default.
         */
        public int elementType = 4;
        public FreeCardViewHolder(FragmentActivity activity) {
            super(activity, R.layout.dialog_limit_card_free);
        }

        @Override
        public void initView(View itemView) {
            Context context = itemView.getContext();
            // Every later method reaches the views through this binding.
            binding = DialogLimitCardFreeBinding.bind(itemView);

            // Tints the close icon and gives the content area a diagonal two-colour gradient with
            // 33dp rounded corners.
            binding.closeIm.setImageDrawable(ResourceUtils.tintDrawable(Color.parseColor("#ebd07d"), R.drawable.dialog_close));
            GradientDrawable bg = DrawableUtils.createGradient(context, new int[]{Color.parseColor("#efc484"), Color.parseColor("#f6e5b7")}, GradientDrawable.Orientation.TL_BR);
            bg.setCornerRadius(DensityUtil.dp2px(33));
            binding.contentLayout.setBackground(bg);
            Locale locale = LocaleUtil.getLocale(itemView.getContext());
            // The title defaults to 22sp, converted to pixels here. French, Spanish, Portuguese
            // and Russian locales drop to 19sp, and every other language keeps 22sp.
            float titleSize = ActivityUtil.spToPx(ApplicationInit.appContext, 22);
            switch (locale.getLanguage()) {
                case "fr":
                case "es":
                case "pt":
                case "ru":
                    titleSize = ActivityUtil.spToPx(ApplicationInit.appContext, 19);
                    break;
            }
            // The size is already in pixels, so it is applied as COMPLEX_UNIT_PX; an sp unit here
            // would scale it a second time.
            binding.timesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            // The 9dp tip radius is converted to pixels before it goes into the corner-radius
            // array.
            int radius = ActivityUtil.dpToPx(ApplicationInit.appContext, 9);
            GradientDrawable tipDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#f7d180"), 0, 0,
                    new float[]{radius, radius, 0, 0, radius, radius, 0, 0});
            binding.tip.setBackground(tipDrawable);


            binding.closeIm.setOnClickListener(this);
            binding.btn.setOnClickListener(this);

            // Draws the original price with a strike-through line across it.
            binding.originalPrice.getPaint().setStrikeThruText(true);
        }

        public void setPageSourceType(SensorsConstants.PageSourceType pageSourceType) {
            this.pageSourceType = pageSourceType;
        }

        public void setCallback(final RewardDialogCallback rewardCallback) {
            this.rewardCallback = rewardCallback;
        }

        @Override
        public void onBind(View itemView, CardFreeBearLimit data) {
            bindData(data);
        }

        /**
         * Returns without doing anything when either the data or the binding is missing. Each
         * optional text view is hidden when its field is null or empty, and filled from HTML or
         * styled text when it is present.
         */
        public final void bindData(final CardFreeBearLimit info) {
            if (null == info || null == binding) {
                return;
            }

            Context context = binding.rootView.getContext();
            // The title is built inside a lambda that reads the context through a weak reference.
            // If the context has been cleared, the lambda returns the plain HTML text without the
            // coloured styling.
            WeakReference<Context> weakReference = new WeakReference(context);
            TextUtils.INSTANCE.setText(binding.timesTitle, () -> {
                Spanned ssb = Html.fromHtml(HtmlFormatter.format(info.timesTitle));
                Context innerContext = weakReference.get();
                if (null == innerContext) {
                    return ssb;
                }
                return IconTextUtils.buildStyledText(innerContext, ssb, Color.parseColor("#bb2000"), false, false, DensityUtil.dp2px(25.0f));
            });

            TextUtils.INSTANCE.setText(binding.subTitle, () -> Html.fromHtml(info.subTitle));

            boolean tipIsEmpty = StringUtils.isNullOrEmpty(info.tip);
            binding.tip.setVisibility(tipIsEmpty ? View.GONE : View.VISIBLE);
            if (!tipIsEmpty) {
                TextUtils.INSTANCE.setText(binding.tip, new Function0<CharSequence>() {
                    @Override
                    public CharSequence invoke() {
                        return Html.fromHtml(info.tip);
                    }
                });
            }

            // Takes the price from the action encoded in href. The same price feeds the button,
            // the price line and the original-price line.
            String price = RequestPayNdAction.getPrice(NdActionHandler.ActionRequest.parseWithPrefix(info.href, null));
            // The button shows a localized price only when btnTitleIsPrice is set and a price was
            // found; in any other case btnTitle is shown as given.
            if (info.btnTitleIsPrice && !android.text.TextUtils.isEmpty(price)) {
                String localizedText = LocalPriceHelper.INSTANCE.getPriceText(info.btnTitle, price, 0);
                binding.btn.setText(IconTextUtils.buildStyledText(context, localizedText, Color.parseColor("#341400"), false, false, 0));
            } else {
                binding.btn.setText(IconTextUtils.buildStyledText(context, info.btnTitle, Color.parseColor("#341400"), false, false, 0));
            }

            DrawableSpec.Options spec = new DrawableSpec.Options(0);
            spec.strokeWidth = 1;
            spec.cornerRadius = 2;

            boolean priceTitleIsEmpty = StringUtils.isNullOrEmpty(info.priceTitle);
            binding.price.setVisibility(priceTitleIsEmpty ? View.GONE : View.VISIBLE);
            if (!priceTitleIsEmpty) {
                String localizedText = LocalPriceHelper.INSTANCE.getPriceText(info.priceTitle, price, 0);
                binding.price.setText(IconTextUtils.buildStyledText(context, localizedText, 0, false, true, DensityUtil.dp2px(31.0f)));
            }

            boolean originalPriceTitleIsEmpty = StringUtils.isNullOrEmpty(info.originalPriceTitle);
            binding.originalPrice.setVisibility(originalPriceTitleIsEmpty ? View.GONE : View.VISIBLE);
            if (!originalPriceTitleIsEmpty) {
                // Picks the float value that matches whichever view shows the current price: the
                // button's value when the button carries the price, otherwise priceTitleFloat. It
                // is passed with originalPriceTitleFloat to build the struck-through text.
                float pricePt = info.btnTitleIsPrice ? info.btnTitleFloat : info.priceTitleFloat;
                String localizedText = LocalPriceHelper.INSTANCE.getPriceText(info.originalPriceTitle, price, 0, info.originalPriceTitleFloat, pricePt);
                binding.originalPrice.setText(IconTextUtils.buildStyledText(context, localizedText, 0, false, false, DensityUtil.dp2px(16.0f)));
            }

            boolean discountTitleIsEmpty = StringUtils.isNullOrEmpty(info.discountTitle);
            binding.discount.setVisibility(discountTitleIsEmpty ? View.GONE : View.VISIBLE);
            if (!discountTitleIsEmpty) {
                binding.discount.setText(IconTextUtils.buildStyledText(context, info.discountTitle, 0, false, true, (int) DensityUtil.dp2pxFloat(18.0f)));
            }

            // Uses the same emptiness test as the price view above, so the price block and the
            // empty placeholder always switch together.
            updatePriceVisibility(StringUtils.isNullOrEmpty(info.priceTitle));
        }

        /**
         * Shows exactly one of the two layouts. With no price title, the empty layout and its
         * spacer show and priceLayout is hidden; with a price title, the opposite.
         */
        public final void updatePriceVisibility(boolean priceTitleIsEmpty) {
            if (binding == null) {
                return;
            }
            binding.emptyPriceLayout.setVisibility(priceTitleIsEmpty ? View.VISIBLE : View.GONE);
            binding.priceLayout.setVisibility(priceTitleIsEmpty ? View.GONE : View.VISIBLE);
            binding.emptyPriceSpace.setVisibility(priceTitleIsEmpty ? View.VISIBLE : View.GONE);
        }


        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // getData may be null. The close branch allows for that, while the buy branch relies
            // on startPay to check it.
            CardFreeBearLimit info = getData();
            int viewId = v.getId();
            // Buy: a click event is sent with isShow false before the payment or claim flow
            // starts.
            if (viewId == R.id.btn) {
                // 购买
                sendSensorsData(false);
                startPay();
            } else if (viewId == R.id.close_im) {
                String sensorsData = info == null ? null : info.sensorsData;
                EventParams params = new EventParams.EventParamsBuilder().params;
                params.sensorsData = sensorsData;
                if (pageSourceType == SensorsConstants.DEFAULT_PAGE_SOURCE) {
                    params.elementType = elementType;
                }
                SensorsTracker.trackClick(v, pageSourceType.pageId, params);

                if (null != rewardCallback) {
                    rewardCallback.onRewardResult(false, 0);
                }

                if (null != closeListener) {
                    closeListener.onClose();
                }
            }
            // Runs for every click, including clicks on views that match neither id.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * With an href the card is paid for; without one it is claimed for free through
         * requestFreeCard.
         */
        private void startPay() {
            if (null == binding) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(binding.rootView);
            CardFreeBearLimit info = getData();
            if(null == info){
                return;
            }
            if (!StringUtils.isNullOrEmpty(info.href)) {
                // The payment callback holds the holder only weakly, so a pending payment does not
                // keep the dialog alive. After a success refreshAfterPay still runs even if the
                // holder is gone. After a failure nothing happens and the dialog stays open.
                WeakReference<FreeCardViewHolder> weakReference = new WeakReference<>(this);
                JSONObject jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
                if (pageSourceType == SensorsConstants.DEFAULT_PAGE_SOURCE) {
                    jsonObject.put("element_type", elementType);
                }
                // These are static fields read by the pay action. They must be set before
                // payHalfLimitFreeCard runs, and each call overwrites what the previous caller
                // stored.
                RequestPayNdAction.sensorsPageId = pageSourceType.pageId;
                RequestPayNdAction.sensorsExtra = jsonObject;
                FreeCardPayHelper.payHalfLimitFreeCard(activity, info, new FreeCardPayHelper.PayResultListener() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            ReadPayActions.refreshAfterPay();
                            FreeCardViewHolder viewHolder = weakReference.get();
                            if (null == viewHolder) {
                                return;
                            }
                            viewHolder.closeDialog();
                        }
                    }
                });
            } else {
                requestFreeCard();
            }
        }

        /**
         * Closing is left to the owner through closeListener; with no listener set this does
         * nothing.
         */
        public final void closeDialog() {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

        /**
         * Shows a waiting indicator on a BaseActivity, then runs the 203 request on the network
         * executor. Only weak references cross into the background task, so neither the holder nor
         * the activity is kept alive by it.
         */
        public final void requestFreeCard() {
            if (binding == null) {
                return;
            }
            String netWorkUrl = NetUrlBuilder.buildUrl(203);
            WeakReference<FreeCardViewHolder> weakThis = new WeakReference<>(this);
            Activity activity = ActivityUtils.findActivity(binding.rootView);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showWaiting(0);
            }
            WeakReference<Activity> weakActivity = new WeakReference<>(activity);

            NetExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.Companion);
                    builder.responseClass = ProtocolData.Response203.class;
                    builder.protocolCode = 203;
                    builder.url = netWorkUrl;
                    builder.needCommonHeader = true;
                    builder.needCommonParams = true;
                    // This call blocks, which is why it runs on the executor thread and not the
                    // main thread.
                    ProtocolData.Response203 response = (ProtocolData.Response203) builder.execute();
                    // The free card is refreshed here, on the background thread and before any UI
                    // handling, only when the result state is 10000 and sendSuccess is true.
                    if (null != response && response.resultState == 10000 && response.sendSuccess) {
                        ReadPageHelper.refreshFreeCard();
                    }

                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the result when the holder has been collected or its activity
                            // destroyed. A collected holder still hides the waiting indicator on a
                            // live activity.
                            FreeCardViewHolder holder = weakThis.get();
                            if (null == holder) {
                                Activity waitingActivity = weakActivity.get();
                                if (waitingActivity instanceof BaseActivity && !ActivityUtil.isDestroyed(waitingActivity)) {
                                    ((BaseActivity) waitingActivity).hideWaiting();
                                }
                                return;
                            }
                            // Stops once the holder's activity is destroyed, so handleResponse
                            // never updates views of a finished screen.
                            Activity activity = holder.getActivity();
                            if (ActivityUtil.isDestroyed(activity)) {
                                return;
                            }

                            holder.handleResponse(response);
                        }
                    });
                }
            });

        }

        /**
         * Hides the waiting indicator first, so it is cleared even when the response is null or
         * unsuccessful. A null response or a result state other than 10000 ends quietly. For
         * example, a response with state 10000, sendSuccess true and limitFreeCardSeconds 3600
         * calls onRewardResult(true, 3600), closes the dialog and refreshes the read state.
         */
        public final void handleResponse(ProtocolData.Response203 response) {
            Activity activity = ActivityUtils.findActivity(binding.rootView);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideWaiting();
            }
            if (null == response) {
                return;
            }

            if (response.resultState != 10000) {
                return;
            }

            // The error message is shown whenever it is present, even when sendSuccess is false
            // and the method stops just after.
            if (!StringUtils.isNullOrEmpty(response.errMsg)) {
                ToastUtil.show(response.errMsg);
            }

            if (!response.sendSuccess) {
                return;
            }

            if (null != rewardCallback) {
                // The seconds value is cast to int before it is passed to the callback.
                rewardCallback.onRewardResult(response.sendSuccess, (int) response.limitFreeCardSeconds);
            }

            if (null != closeListener) {
                closeListener.onClose();
            }

            ReadPayActions.refreshReadState(false);
        }

        @Override
        public void onShow() {
            // Posts to the main thread, then sends the show event and the big-data event one after
            // the other.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    sendSensorsData(true);
                    sendBigDataData();
                }
            });
        }

        private void sendSensorsData(boolean isShow) {
            CardFreeBearLimit info = getData();
            if (null == info) {
                return;
            }
            if (null == binding) {
                return;
            }
            Context context = binding.rootView.getContext();
            String sensorsData = info.sensorsData;

            // isShow separates the show event (true) from the buy click (false). A fixed
            // element_type of 6 is attached only for the default page source.
            SensorsTracker.trackElement(context, null, null, sensorsData, pageSourceType.pageId, null, isShow, pageSourceType == SensorsConstants.DEFAULT_PAGE_SOURCE ? new Pair<>("element_type", 6) : null);
        }

        private void sendBigDataData() {
            CardFreeBearLimit info = getData();
            if (null == info) {
                return;
            }
            // Nothing is sent when there is no href, because the payload comes from that href's
            // action.
            if (StringUtils.isNullOrEmpty(info.href)) {
                return;
            }
            if (null == binding) {
                return;
            }

            String sensorParam = "";
            JSONObject jsonObject = null;
            try {
                // Reads the rechargesensorsdata parameter and URL-decodes it as UTF-8. If either
                // step throws, sensorParam stays an empty string.
                sensorParam = URLDecoder.decode(NdActionHandler.ActionRequest.parseWithPrefix(info.href, null).getParam("rechargesensorsdata"), "UTF-8");
            } catch (Throwable ignored) {

            }

            try {
                // A parse failure is only logged, so jsonObject stays null and the fallback below
                // is used.
                jsonObject = JSON.parseObject(sensorParam);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null == jsonObject) {
                // The pooled object is cleared, because a reused instance may still hold keys from
                // an earlier use.
                jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
                jsonObject.clear();
            }

            if (pageSourceType == SensorsConstants.DEFAULT_PAGE_SOURCE) {
                // For example, a decoded parameter of {"a":1} with the default page source becomes
                // {"a":1,"element_type":4} before it is serialized.
                jsonObject.put("element_type", elementType);
            }

            String json = jsonObject.toJSONString();

            SensorsTracker.trackBigData(binding.rootView, 0, json, pageSourceType.pageId);
        }
    }
}
