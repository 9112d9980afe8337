/*
 * Hint row with a checkbox, shown when the half-screen status carries a non-empty remark and its
 * status is not 2. initViews finds the checkbox and hint text and makes the checkbox the click
 * target. bind sets the remark, and sets the checked state from the stored spend-gold flag.
 * applyTheme re-colours the row and swaps the checkbox drawable for the current theme index.
 * Toggling the checkbox is reported to analytics and passed on to the hosting TextViewerActivity.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.DrawableCache;
import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.ThemeUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.setting.ReadSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import display.DensityUtil;
import strings.StringUtils;

public class MultiCheckHintHolder extends BaseStubHolder<ProtocolData.HalfScreenStatus> implements View.OnClickListener {
    public TextView hintText;
    public ImageView checkImage;

    public MultiCheckHintHolder(ViewStub viewStub) {
        super(viewStub, 0);
    }

    @Override
    public void applyTheme() {
        View rootView = this.rootView;
        // Returns early until the stub is inflated, since rootView and checkImage are null before
        // initViews.
        if (rootView == null) {
            return;
        }

        ThemeUtil.applyDayNight(rootView, isDayMode());

        // The theme index is passed to the drawable cache together with the selector resource, so
        // the checkbox follows the active reading theme.
        int night = ReadSettings.getInstance().getThemeIndex();
        checkImage.setImageDrawable(DrawableCache.getCachedDrawable(checkImage, night, R.drawable.pay_view_checkbox_selector));
    }

    @Override
    public void bind(View view, ProtocolData.HalfScreenStatus data) {
        hintText.setText(data.remark);

        int spendGold = ReadSettings.getInstance().getSpendGoldFlag();
        // Checked only when the flag is exactly 1; 0 or any other value leaves it unchecked.
        checkImage.setSelected(spendGold == 1);
    }

    @Override
    public boolean isVisibleFor(ProtocolData.HalfScreenStatus data) {
        // Hidden for null data, for status 2, or for a null or empty remark.
        return data != null && data.status != 2 && !StringUtils.isEmpty(data.remark);
    }

    @Override
    public void expose() {
        if (!isExposable()) {
            return;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Throttled by view id, so a second click within 1000 ms is ignored; the auto-track call
        // still runs.
        if (DensityUtil.checkClickInterval(view.getId(), 1000)) {
            int id = view.getId();

            if (id == R.id.img_mulity_check_hint) {
                // The toggled state is what the activity receives below, so it must be flipped
                // before that callback.
                view.setSelected(!view.isSelected());
                ChapterInfo info = getChapterInfo();
                SensorsTracker.reportClick(view, info, 0, null, (info == null) ? null : info.getChapterId(), SensorsConstants.HALF_SCREEN.value, false);

                Activity activity = ActivityUtils.getActivity(view);
                // Only a TextViewerActivity host is notified; in any other activity the toggle
                // stays on the view alone.
                if (activity instanceof TextViewerActivity) {
                    ((TextViewerActivity) activity).onMultiCheckChanged(view.isSelected());
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initViews(View rootView) {
        rootView.getContext();

        checkImage = (ImageView) findView(R.id.img_mulity_check_hint);
        hintText = (TextView) findView(R.id.mulity_check_hint);

        checkImage.setOnClickListener(this);

        refreshTheme();
    }

    // the second argument is not used
    public MultiCheckHintHolder(ViewStub viewStub, int ignored) {
        super(viewStub, 0);
    }
}
