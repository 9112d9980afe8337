/*
 * Half-screen VIP purchase card, inflated from a view stub when the model has style 5 and a button
 * block. initViews looks up the child views, builds a nested VipStubHolder from the inner stub and
 * makes the background the click target. bind fills the price texts and hands the pay listener and
 * speed description to the nested holder. Theme changes repaint the lock icon and background and
 * are forwarded to the nested holder. A click reports analytics, then passes the button link to
 * the protocol action handler.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import util.ActivityUtil;
import display.DensityUtil;
import drawable.DrawableUtils;

public class HalfScreenVipHolder extends BaseStubHolder<ProtocolData.HalfScreenModel> implements View.OnClickListener {
    /**
     * Holder for the inner stub R.id.vip. It receives the pay listener, speed data, theme
     * refreshes and exposure calls from this card; it is null before initViews.
     */
    public VipStubHolder vipStub;

    public TextView titleView;
    public TextView coinView;
    public ImageView iconView;
    public View backgroundView;
    public TextView originView;

    public HalfScreenVipHolder(ViewStub viewStub) {
        super(viewStub, 0);
    }

    private void refreshBackground() {
        View rootView = this.rootView;
        // rootView is null until the stub is inflated, so theme changes before that do nothing.
        if (rootView == null) {
            return;
        }

        Context context = rootView.getContext();
        boolean isDay = isDayMode();
        iconView.setImageResource(isDay ? R.drawable.icon_preview_lock : R.drawable.icon_preview_lock_night);

        // Day mode builds a solid shape and night mode a top-left-to-bottom-right gradient shape,
        // each sized with 54 dp converted to pixels.
        GradientDrawable drawable = isDay ? DrawableUtils.createShape(
                context,
                Color.parseColor("#fee3d2ff"),
                0,
                0,
                DensityUtil.dp2px(54.0f)
        ) : DrawableUtils.createGradientShape(
                context,
                new int[]{Color.parseColor("#9e92b2"), Color.parseColor("#9e92b2")},
                GradientDrawable.Orientation.TL_BR,
                0,
                0,
                DensityUtil.dp2px(54.0f));

        backgroundView.setBackground(drawable);
    }

    @Override
    public void applyTheme() {
        refreshBackground();

        if (vipStub != null) {
            vipStub.refreshTheme();
        }
    }

    @Override
    public void bind(View view, ProtocolData.HalfScreenModel data) {
        // Relies on isVisibleFor having passed, since halfScreenBtn is dereferenced below without
        // a check.
        ProtocolData.SpeedDescriptionInfo speedDescriptionInfo = data.data.speedDescription;
        if (vipStub != null) {
            vipStub.setPayListener(payListener);
            vipStub.updateData(speedDescriptionInfo);
        }

        titleView.setText(data.data.halfScreenBtn.title);
        originView.setText(data.data.halfScreenBtn.originalPrice);
        coinView.setText(data.data.halfScreenBtn.price);
    }

    @Override
    public boolean isVisibleFor(ProtocolData.HalfScreenModel data) {
        // Returns false for null data, any style other than 5, or a missing button block.
        return data != null && data.style == 5 && data.data.halfScreenBtn != null;
    }

    @Override
    public void expose() {
        if (!isExposable()) {
            return;
        }

        if (vipStub != null) {
            vipStub.expose();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // allowClick drops clicks on the same view that come within 1000 ms of each other; the
        // auto-track call below still runs for each click.
        if (ActivityUtil.allowClick(view.hashCode(), 1000)) {
            ChapterInfo chapterInfo = getChapterInfo();
            // The chapter id falls back to an empty string when no chapter info is attached.
            SensorsTracker.reportClick(view, chapterInfo, 0, null, (chapterInfo == null) ? "" : chapterInfo.getChapterId(), SensorsConstants.HALF_SCREEN.value, false);

            // Action params carry the model's style and the button link, and are handed to
            // ProtocolActionHandler with the view's context.
            ProtocolActionParams params = new ProtocolActionParams(0);
            params.style = data.style;
            params.link = data.data.halfScreenBtn.link;

            ProtocolActionHandler.handle(view.getContext(), params);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initViews(View rootView) {
        rootView.getContext();

        vipStub = new VipStubHolder((ViewStub) rootView.findViewById(R.id.vip), 0);

        titleView = rootView.findViewById(R.id.title);
        coinView = rootView.findViewById(R.id.coin);
        iconView = rootView.findViewById(R.id.icon);

        backgroundView = rootView.findViewById(R.id.bg);
        originView = rootView.findViewById(R.id.origin);
        // Strike-through shows the original price as crossed out next to the current price.
        originView.getPaint().setStrikeThruText(true);

        // Only the background view gets this holder as its click listener.
        backgroundView.setOnClickListener(this);
        refreshBackground();
    }

    // the second argument is not used
    public HalfScreenVipHolder(ViewStub viewStub, int ignored) {
        super(viewStub, 0);
    }
}
