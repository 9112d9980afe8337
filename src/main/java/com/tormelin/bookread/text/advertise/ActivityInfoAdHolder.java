/*
 * Shows a tappable activity banner on the reading page, filled from a ReadPageActivityInfo, which
 * opens that item's link when clicked. It shares the top slot with the countdown task widget:
 * isAvailable refuses while the task holder still has data, so the banner can appear only after
 * the task is cleared. refreshView paints the background and icon for day or night, and bindView
 * sets the text and the top margin.
 */
package com.tormelin.bookread.text.advertise;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.common.ThemeUtil;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.databinding.ReadTaskNormalLayoutBinding;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.ActivityUtil;
import action.ActionHelper;
import drawable.DrawableUtils;

public class ActivityInfoAdHolder extends ReadTaskAdHolder<ProtocolData.ReadPageActivityInfo> {

    /**
     * The countdown task holder for the same slot, read only by isAvailable to give the task
     * priority.
     */
    public final CountdownTaskAdHolder taskAd;

    public ActivityInfoAdHolder(AsyncViewStub viewStub, CountdownTaskAdHolder taskAd, ReadPageAdManager.AdListener2 listener) {
        super(viewStub, listener);
        this.taskAd = taskAd;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void initView(@NonNull View view) {
        // The binding is set here directly, so refreshView and bindView have it once the view is
        // inflated.
        binding = ReadTaskNormalLayoutBinding.bind(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // canClick throttles repeated taps keyed by the view's hash code with a 1000 ms
                // window. A refused tap, like every other return path below, is still reported to
                // click tracking.
                if (!ActivityUtil.canClick(v.hashCode(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                ProtocolData.ReadPageActivityInfo p = getData();
                if (p == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Opens the item's link with no extra arguments.
                ActionHelper.openLink(v, p.link, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void refreshView() {
        if (binding == null) {
            return;
        }

        Context context = getContext();
        ProtocolData.ReadPageActivityInfo data = getData();
        if (data == null) {
            return;
        }

        boolean isNightMode = isNightMode();
        // The 10 dp value is the corner radius of the rounded background below.
        int offsetPx = ActivityUtil.dipToPx(10);
        // Night mode applies theme 0 and day mode applies theme 1.
        ThemeUtil.applyTheme(binding.layout, isNightMode ? 0 : 1);
        binding.layout.setBackground(
                DrawableUtils.createRoundedDrawable(context, Color.parseColor(isNightMode ? "#99ffffff" : "#d9262626"), 0, 0, offsetPx)
        );

        // Night mode uses the white icon and day mode the black one. An empty URL hides the icon
        // view, but the loader is still called with it.
        String icon = isNightMode ? data.iconWhite : data.iconBlack;
        binding.icon.setVisibility(TextUtils.isEmpty(icon) ? View.GONE : View.VISIBLE);
        DrawablePulloverFactory.createDrawablePullover().pullForImageView(
                icon, binding.icon);
    }

    @Override
    public void bindView(View view, ProtocolData.ReadPageActivityInfo data) {
        // Sets the info text, then recomputes the top margin for the current reading top mode.
        binding.text.setText(this.data.info);
        updateMargin();
    }

    @Override
    public boolean isAvailable(ProtocolData.ReadPageActivityInfo data) {
        // Any data in the task holder takes the slot. The banner becomes available only when that
        // holder is empty and the base check passes.
        if (!taskAd.isEmpty()) {
            return false;
        }
        return super.isAvailable(data);
    }
}
