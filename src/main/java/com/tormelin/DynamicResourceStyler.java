/*
 * Converts size values set on certain custom views from dp to pixels and forwards errors to
 * ErrorReporter. applyDynamicSize reads each size from the view and writes the converted value
 * back, so it expects the values to still be in dp. onViewBound does nothing, and onError
 * delegates to reportError without JSON.
 */
package com.tormelin;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.common.view.CountdownView;
import com.tormelin.widgets.SimpleTextView;
import com.willy.ratingbar.BaseRatingBar;

import density.DensityUtils;
import e7.ResourceStyleListener;

import org.json.JSONObject;

import app.adtracking.ErrorReporter;

/**
 * 动态资源样式监听器
 */
public class DynamicResourceStyler implements ResourceStyleListener {

    public DynamicResourceStyler() {
    }

    /**
     * The int argument is ignored.
     */
    public DynamicResourceStyler(int i) {
    }

    @Override
    public void onViewBound(View view) {
    }

    @Override
    public void applyDynamicSize(@NonNull View view) {
        if (view instanceof CountdownView) {
            float textSize = ((CountdownView) view).getTimeTextSize();
            // Zero or negative sizes are left unchanged, as are the rating bar values below.
            if (textSize > 0) {
                ((CountdownView) view).setTimeTextSize(DensityUtils.dpToPxFloat(textSize));
            }
        } else if (view instanceof BaseRatingBar) {
            BaseRatingBar ratingBar = (BaseRatingBar) view;

            int starWidth = ratingBar.getStarWidth();
            if (starWidth > 0) {
                ratingBar.setStarWidth(DensityUtils.dpToPx(starWidth));
            }

            int starHeight = ratingBar.getStarHeight();
            if (starHeight > 0) {
                ratingBar.setStarHeight(DensityUtils.dpToPx(starHeight));
            }

            int starPadding = ratingBar.getStarPadding();
            if (starPadding > 0) {
                ratingBar.setStarPadding(DensityUtils.dpToPx(starPadding));
            }
        }

        // Checked separately from the chain above and without a positive-value test, so every
        // SimpleTextView text size is converted.
        if (view instanceof SimpleTextView) {
            SimpleTextView textView = (SimpleTextView) view;
            textView.setTextSize(DensityUtils.dpToPx(textView.getTextSize()));
        }
    }

    @Override
    public void reportError(Throwable e, @Nullable JSONObject json) {
        // Reports with the fixed value 6 and the tag DynamicResource.
        ErrorReporter.reportDetailed(e, json, 6, "DynamicResource");
    }

    @Override
    public void onError(Throwable e) {
        this.reportError(e, null);
    }
}
