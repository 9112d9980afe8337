/*
 * Lists the segments of a horizontal step progress bar. Each item is one of two shared sentinel
 * objects, and steps are appended with addSteps. Each step is colored by which sentinel it is, and
 * only the first step shows a start dot.
 */
package com.tormelin.bookread.text.rewards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.databinding.LimitFreeProgressItemLayoutBinding;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

import util.ActivityUtil;
import display.DensityUtil;

public class LimitFreeCardAdRewardAdapter extends AbsRecycleViewAdapter<Object, LimitFreeCardAdRewardAdapter.StepViewHolder> {

    /**
     * Steps are told apart by identity. Only defaultStep gets the pale color, so any other object,
     * including activeStep, is drawn in the active color.
     */
    public static Object defaultStep = new Object();
    public static Object activeStep = new Object();
    public LimitFreeCardAdRewardAdapter(Context context) {
        super(context);
    }

    /**
     * Appends count copies of one sentinel without clearing the existing steps, and refreshes only
     * when isNotify is true, even if count is zero or negative. For example, addSteps(2, true,
     * false) followed by addSteps(3, false, true) leaves 5 steps, with the first two active, and
     * refreshes once.
     */
    public void addSteps(int count, boolean isActive, boolean isNotify) {
        if (count <= 0) {
            if (isNotify) {
                notifyDataSetChanged();
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            getItems().add(isActive ? activeStep : defaultStep);
        }
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Each step is 30 dp wide and 3 dp tall.
     */
    public ViewGroup.LayoutParams createStepLayoutParams() {
        return new ViewGroup.LayoutParams(DensityUtil.dp2px(30f), ActivityUtil.dipToPx(ApplicationInit.appContext, 3f));
    }

    @NonNull
    @Override
    public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.limit_free_progress_item_layout);
        view.setLayoutParams(createStepLayoutParams());
        return new StepViewHolder(view);
    }

    /**
     * The mode argument is not used; this is the same as the one-argument constructor.
     */
    public LimitFreeCardAdRewardAdapter(Context context, int mode) {
        super(context);
    }

    public static class StepViewHolder extends AbsRecycleViewHolder<Object> {
        public LimitFreeProgressItemLayoutBinding binding;
        public StepViewHolder(View itemView) {
            super(itemView, 0);
            binding = LimitFreeProgressItemLayoutBinding.bind(itemView);
        }

        @Override
        public void bindData(Object obj, int position) {
            // Only the step at position 0 shows a start dot, so joined steps share their end dots
            // and the bar has a single leading dot.
            if (position == 0) {
                binding.startDot.setVisibility(View.VISIBLE);
            } else {
                binding.startDot.setVisibility(View.GONE);
            }
            int color = obj == defaultStep ? Color.parseColor("#f3d988") : Color.parseColor("#ff7258");
            binding.startDot.setImageDrawable(new ColorDrawable(color));
            binding.endDot.setImageDrawable(new ColorDrawable(color));
            binding.progressLine.setBackgroundColor(color);
        }
    }
}
