/*
 * Shows one reward-ad entry from an AdmobAdDto20018, with a title line and a colored second line
 * on a gradient background. Only entries with showType 0 count as valid. bindContent stores the
 * DTO as a tag on the root view, and onClick and reportClick read it back from there, so they do
 * nothing useful before a bind. A click passes the DTO's ndactionLink to AdActionExecutor. An
 * anonymous AdvertiseActionHandler then shows toasts on load and on error, calls AdRewardHelper on
 * reward, and forwards message 9088 to the RewardCallback, which it holds only weakly.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.ActivityHelper;
import com.tormelin.R;
import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdInfo;
import com.tormelin.advertise.AdRewardHelper;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.analytics.AnalyticsEventFactory;
import com.tormelin.analytics.AnalyticsLogger;
import com.tormelin.common.ToastHelper;
import com.tormelin.frameutil.AdActionExecutor;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.frameutil.SpanTextUtils;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.setting.SettingContent;
import drawable.DrawableUtils;
import com.tormelin.zone.ndaction.NdActionHelper;

import java.lang.ref.WeakReference;

public class WatchAdPartHolder extends AdPartHolder<ProtocolData.AdmobAdDto20018> implements View.OnClickListener {
    private Context context;
    View view;
    TextView titleView;
    TextView quantityView;
    /**
     * Receives onRewardEarned when message 9088 arrives. It is reached only through a
     * WeakReference made at click time.
     */
    private RewardCallback callback;

    public interface RewardCallback {
        void onRewardEarned();
    }

    public WatchAdPartHolder(ViewStub viewStub, RewardCallback callback) {
        super(viewStub);
        context = viewStub.getContext();
        this.callback = callback;
    }

    @Override
    public void reportClick(ViewGroup root) {
        if(!isViewReady())
            return;

        // The unit ID comes from the DTO tag when one is bound, and is the empty string otherwise.
        // The root argument is never read.
        AnalyticsLogger.logEvent(AnalyticsEventFactory.create(50330000, "rewardAd", this.view.getTag(R.id.style_click_wrap_data) instanceof ProtocolData.AdmobAdDto20018? ((ProtocolData.AdmobAdDto20018) this.view.getTag(R.id.style_click_wrap_data)).unitID: "", 2), null);
    }

    /**
     * Logs the same event as a click by calling reportClick with a null root.
     */
    public void reportReward() {
        reportClick(null);
    }

    @Override
    protected boolean isValid(ProtocolData.AdmobAdDto20018 totalData) {
        if(totalData == null)
            return false;

        // A null DTO, or any showType other than 0, makes this holder invalid.
        return totalData.showType == 0;
    }

    @Override
    public void onAction() {
        if (!isViewReady())
            return;
        NdActionHelper.prepare(this.data.ndactionLink);
    }

    @Override
    protected void initViews(View view) {
        this.view = view;
        titleView = (TextView) findView(R.id.ad_title);
        quantityView = (TextView) findView(R.id.ad_quantity);

        // The root view is the click target, and onClick reads the DTO tag from it.
        this.view.setOnClickListener(this);

        updateView();
    }

    @Override
    public void onClick(View v) {
        // The click is accepted only if MainUtil allows it for this view's hash code with a 1000
        // window, so fast repeat taps are dropped.
        if (MainUtil.isClickAllowed(v.hashCode(), 1000)) {
            // This tag is set in bindContent, and the method returns below if no DTO has been
            // bound yet.
            ProtocolData.AdmobAdDto20018 data = (ProtocolData.AdmobAdDto20018) v.getTag(R.id.style_click_wrap_data);

            if(data == null)
                return;

            Activity activity = ActivityHelper.getActivity(this.view);
            // The weak reference keeps a pending ad action from holding the callback alive. If the
            // callback has been collected, handleMessage returns without doing anything.
            WeakReference weakReference = new WeakReference<>(callback);

            AdActionExecutor.getInstance().execute(activity, data.ndactionLink, new AdvertiseActionHandler() {
                public void onAdLoad(AdInfo ad) {
                    ToastHelper.showToast(R.string.hint_reward_vedio);
                }

                @Override
                public void onAdReward(AdInfo ad) {
                    AdRewardHelper.onRewarded();
                }

                @Override
                public void onAdError(AdError error) {
                    // The error's own message is shown when it is not empty. Otherwise the
                    // localized failure string is shown.
                    if (!TextUtils.isEmpty(error.message)) {
                        ToastHelper.showToast(error.message);
                    } else {
                        ToastHelper.showToast(ResourceUtils.getString(R.string.fail_to_reward_vedio));
                    }
                }

                @Override
                public void handleMessage(Message msg) {
                    RewardCallback reward = (RewardCallback) weakReference.get();

                    if(reward == null) {
                        return;
                    }

                    // Only messages whose what equals 9088 fire onRewardEarned, and every other
                    // message is ignored.
                    if (msg.what == 9088) {
                        reward.onRewardEarned();
                    }
                }
            });
        }
    }

    @Override
    public void refreshView() {
        // The flag holds the isDayMode result, and true selects the first color of each pair
        // below.
        boolean preferNight = SettingContent.getInstance().isDayMode();

        // The two-color gradient runs from top-left to bottom-right with 24dp corners.
        ViewCompat.setBackground(view, DrawableUtils.createGradientDrawable(context, new int[]{Color.parseColor(preferNight ? "#ffeede" : "#b7aba3"), Color.parseColor(preferNight ? "#ffebe3" : "#bbaa98")}, GradientDrawable.Orientation.TL_BR, 0, 0, MainUtil.dp2px(24)));
    }

    @Override
    protected void bindContent(View view, ProtocolData.AdmobAdDto20018 totalData) {
        titleView.setText(totalData.titleFirstLine);

        boolean preferNight = SettingContent.getInstance().isDayMode();

        // The second line is colored by the same mode flag, and the DTO is then tagged for
        // onClick.
        quantityView.setText(SpanTextUtils.colorize(this.view.getContext(), totalData.titleSecondLine, Color.parseColor(preferNight ? "#fd39a3" : "#b34979")));
        this.view.setTag(R.id.style_click_wrap_data, totalData);
    }
}
