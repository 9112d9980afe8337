/*
 * Shows a floating activity banner over a view stub inflated asynchronously, using the activity
 * image and URL from a GetUserInfoResponse. The banner is shown only on phones, when the response
 * has both activityImg and activityUrl, and when a local broadcast has not suppressed it. A click
 * slides the banner in or out with the loaded animations, and a click while it is shown also opens
 * activityUrl and records a click event. The receiver is registered in the constructor and
 * unregistered in onDestroy. When panelShown is false, the right margin pushes the banner off
 * screen.
 */
package app.advert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.home.Changdu;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import action.ActionHelper;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import display.DensityUtil;
import strings.StringUtils;
import util.ActivityUtil;

public class ActivityBannerHolder extends AsyncItemViewHolder<ProtocolData.GetUserInfoResponse> implements
        View.OnClickListener {

    /**
     * Boolean extra read by ActivityShowReceiver: an intent carrying false suppresses the banner
     * and one carrying true lifts the suppression.
     */
    public static final String KEY_ACTIVITY_SHOW = "key_activity_show";
    public Animation showAnimation;
    public Animation hideAnimation;
    public ImageView activityImageView;
    public String activityImageUrl;
    public ActivityShowReceiver showReceiver;
    /**
     * Tracks the slid-in or slid-out state set by animations, not the view's visibility;
     * onInflated, clicks, hideActivity and reveal all change it.
     */
    public boolean activityVisible = false;
    /**
     * Set only by ActivityShowReceiver; while it is true, shouldShow returns false whatever the
     * data holds.
     */
    public boolean activitySuppressed = false;
    public boolean panelShown;

    /**
     * The receiver is registered on the application context, so it stays registered until
     * onDestroy unregisters it.
     */
    public ActivityBannerHolder(AsyncViewStub asyncViewStub) {
        super(asyncViewStub);
        init();
        showReceiver = new ActivityShowReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Changdu.ACTION_ACTIVITY_SHOW);
        LocalBroadcastManager.getInstance(ApplicationInit.context).registerReceiver(showReceiver, intentFilter);
    }

    @Override
    public void onInflated(View view) {
        // activityVisible starts true because a freshly inflated banner is in its shown position;
        // the animations exist only from this point, which is why hideActivity and reveal
        // null-check them.
        activityImageView = (ImageView) view.findViewById(R.id.activity);
        view.setOnClickListener(this);
        hideAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.changdu_act_hide_anim);
        showAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.changdu_act_show_anim);
        activityVisible = true;
    }

    @Override
    public boolean shouldShow(ProtocolData.GetUserInfoResponse data) {
        if (data == null) {
            return false;
        }
        if (!DensityUtil.isPhone()) {
            return false;
        }
        if (activitySuppressed) {
            return false;
        }
        return !TextUtils.isEmpty(data.activityImg) && !TextUtils.isEmpty(data.activityUrl);
    }

    @Override
    public void onVisible() {
        // The margin is updated before the data check, so the panelShown position applies even
        // while no data is bound.
        updateRightMargin();
        if (getData() == null) {
            return;
        }
        trackActivityExposure(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit path calls trackViewOnClick, so the instrumented click is recorded once per
        // call; a null rootView means the stub has not been inflated yet.
        if (null == rootView) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (!ActivityUtil.checkClickInterval(id, 600)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (id == R.id.panel_chandu_activity) {
            if (rootView.getVisibility() == View.GONE) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Clears any running slide first, so a quick second toggle replaces the current
            // animation instead of overlapping it.
            rootView.clearAnimation();
            if (activityVisible) {
                rootView.startAnimation(hideAnimation);
            } else {
                rootView.startAnimation(showAnimation);
            }


            // Only a click on the shown banner opens the URL, read from the tag that bindData
            // stored; a click on the hidden banner only slides it back in.
            if (activityVisible) {
                ProtocolData.GetUserInfoResponse gifOperation = (ProtocolData.GetUserInfoResponse) rootView
                        .getTag(R.id.style_click_wrap_data);
                if (null != gifOperation) {
                    if (!StringUtils.isEmpty(gifOperation.activityUrl)) {
                        ActionHelper.executeUrl(v, gifOperation.activityUrl, null);
                    }
                }
                trackActivityExposure(false);
            }
            // Trace: visible true gives the hide animation, opens the URL, records a click, and
            // ends false; the next click gives the show animation and ends true.
            activityVisible = !activityVisible;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(View viewGroup, ProtocolData.GetUserInfoResponse data) {
        if (null == data) {
            return;
        }
        String imgUrl = data.activityImg;
        // If the image URL equals the last bound one, the method returns without reloading the
        // image, retagging the view or re-exposing it.
        if (imgUrl.equals(activityImageUrl)) {
            return;
        }
        this.activityImageUrl = imgUrl;
        viewGroup.setTag(R.id.style_click_wrap_data, data);
        DrawablePulloverFactory.createDrawablePullover().pullForImageView(imgUrl, activityImageView);
        expose();
        expose();
    }

    /**
     * Does nothing unless the banner is inflated, VISIBLE and currently slid in; the flag is
     * cleared even if hideAnimation is null.
     */
    public void hideActivity() {
        if (null == rootView) {
            return;
        }
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!activityVisible) {
            return;
        }
        rootView.clearAnimation();
        if (null != hideAnimation) {
            rootView.startAnimation(hideAnimation);
        }
        activityVisible = false;
    }

    @Override
    public void reveal() {
        if (null == rootView) {
            return;
        }
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (activityVisible) {
            return;
        }
        rootView.clearAnimation();
        if (null != showAnimation) {
            rootView.startAnimation(showAnimation);
        }
        activityVisible = true;
    }

    /**
     * The alpha is not stored, so a call made before inflation has no effect.
     */
    public void setActivityAlpha(float alpha) {
        if (null == rootView) {
            return;
        }
        rootView.setAlpha(alpha);
    }

    public void setPanelShown(boolean shown) {
        // The flag is stored before the null check, so a value set before inflation still applies
        // when onVisible later calls updateRightMargin.
        this.panelShown = shown;
        if (null == rootView) {
            return;
        }
        updateRightMargin();

    }


    public final void updateRightMargin() {
        if (null == rootView) {
            return;
        }
        if (rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) rootView.getLayoutParams()).rightMargin = panelShown ? 0 : -ActivityUtil.dp2px(3000.0f);
            rootView.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        if (null != rootView) {
            rootView.clearAnimation();
        }
        if (null != showReceiver) {
            LocalBroadcastManager.getInstance(ApplicationInit.context).unregisterReceiver(showReceiver);
        }
    }

    public class ActivityShowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With the extra present, suppression is set to the extra's negation and visibility is
            // re-evaluated. Without the extra, the banner is only animated out and the suppression
            // flag is left unchanged.
            if(intent.hasExtra(KEY_ACTIVITY_SHOW)){
                activitySuppressed = !intent.getBooleanExtra(KEY_ACTIVITY_SHOW,false);
                refreshVisibility();
            }else{
                hideActivity();
            }
        }
    }

    /**
     * true records an exposure and false records a click. When activityUrl yields a non-empty
     * action id, the matching action-level event is also recorded.
     */
    private void trackActivityExposure(boolean enterForeground) {
        View view = getView();
        if (view == null) {
            return;
        }
        ProtocolData.GetUserInfoResponse resp = data;
        if (resp == null) {
            return;
        }
        if (enterForeground) {
            SensorsTracker.trackExposure(view, resp.activitySensorsData, 0, SensorsConstants.FloatActivity.id, true);
        } else {
            SensorsTracker.trackClick(view, null, resp.activitySensorsData, SensorsConstants.FloatActivity.id);
        }

        String actionId = NdActionHandler.getActionIdFromUrl(resp.activityUrl);
        if (!StringUtils.isEmpty(actionId)) {
            if (enterForeground) {
                SensorsTracker.trackActionExposure(view, actionId, resp.activitySensorsData, SensorsConstants.FloatActivity.id);
            } else {
                SensorsTracker.trackActionClick(view, actionId, resp.activitySensorsData, SensorsConstants.FloatActivity.id);
            }
        }
    }
}
