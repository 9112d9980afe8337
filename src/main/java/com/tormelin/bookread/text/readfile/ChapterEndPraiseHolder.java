/*
 * Floating chapter-end block with one action button that opens the praise flow. createView
 * inflates the layout, and bindView wraps it in a PraiseButtonHolder that owns the button's click
 * handling and its day/night rounded background. onThemeChanged re-runs only that background step.
 * measureHeight takes the bottom computed by the superclass and may hide the whole block when too
 * little space is left.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.bookread.text.ReadPayActions;
import com.tormelin.setting.ReadSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import display.DensityUtil;
import drawable.DrawableUtils;
import y1.PageView;

public class ChapterEndPraiseHolder extends ChapterFloatingView<View> {
    /**
     * Created on the first bindView and kept afterwards; it is null before that, which is why
     * onThemeChanged checks it.
     */
    public PraiseButtonHolder praiseButton;

    public ChapterEndPraiseHolder(ChapterFloatingView cloneFrom) {
        super(cloneFrom);
    }

    public ChapterEndPraiseHolder(ChapterEndPraiseHolder cloneFrom) {
        super(cloneFrom);
    }

    public ChapterEndPraiseHolder(Context context, StringBuffer msgBuffer, PageView view) {
        // The page view's current width is passed up as the layout width, with null as the last
        // argument.
        super(context, msgBuffer, view.getWidth(), null);
    }

    @Override
    public void bindView(View view) {
        // Only the first view passed in builds the holder; later calls reuse it and just rebind.
        if (praiseButton == null) {
            praiseButton = new PraiseButtonHolder(view);
        }

        praiseButton.bindData(null);
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_paragraph_chapter_end_praise, null);
    }

    @Override
    public boolean isDayMode() {
        // Day mode means readMode 0; any other value counts as night.
        return ReadSettings.getInstance().readMode == 0;
    }

    @Override
    public void expose() {
        super.expose();
    }

    @Override
    public void onThemeChanged() {
        if (praiseButton != null) {
            praiseButton.refreshBackground();
        }
    }

    public class PraiseButtonHolder implements View.OnClickListener {
        public TextView actionText;

        public PraiseButtonHolder(View view) {
            actionText = (TextView) view.findViewById(R.id.action);
            actionText.setOnClickListener(this);
            refreshBackground();
        }

        public void bindData(Object obj) {

        }

        public void refreshBackground() {
            // The colour is a translucent grey by day and a faint white by night. Both size
            // arguments are given in dp and converted to pixels, so they scale with screen
            // density.
            boolean isDayMode = ReadSettings.getInstance().isDayMode();

            actionText.setBackground(DrawableUtils.createShape(
                    actionText.getContext(),
                    0,
                    Color.parseColor(isDayMode ? "#80d8d8d8" : "#33ffffff"),
                    DensityUtil.dp2px(1.0f),
                    DensityUtil.dp2pxFloat(22.0f)
            ));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int id = view.getId();

            // Only the action button opens praise; the auto-track call below runs for every click.
            if (id == R.id.action) {
                ReadPayActions.openPraise();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @Override
    public float measureHeight(float topMargin, float bottomMargin, int realBottom) {
        float y = computeBottom(topMargin, bottomMargin, realBottom, true);
        if (contentView != null) {
            // The block is hidden only when both hold: the space above the bottom margin is under
            // the view's minimum height, and readMode is 1. For example, y 300, bottomMargin 40
            // and minimum height 280 give 260 < 280, so the block is GONE in readMode 1 and
            // VISIBLE otherwise. y is returned either way.
            boolean hideAll = (y - bottomMargin) < contentView.getMinimumHeight();
            boolean hidePart = ReadSettings.getInstance().readMode == 1 ? true : false;
            contentView.setVisibility(hideAll && hidePart ? View.GONE : View.VISIBLE);
        }

        return y;
    }

    @Override
    public void onAttachToGroup(ViewGroup group) {
        super.onAttachToGroup(group);
    }
}
