/*
 * Wraps the rewards row's FrameLayout root and the AutoScrollViewPager inside it; bind is the only
 * way to build the binding, and it fails at once if the pager is absent.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;
import com.tormelin.widgets.AutoScrollViewPager;

/** Binds book_detail_reward_layout: the rewards row of the detail page. */
public final class BookDetailRewardLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoScrollViewPager rewardPager;

  private BookDetailRewardLayoutBinding(@NonNull FrameLayout rootView, @NonNull AutoScrollViewPager rewardPager) {
    this.rootView = rootView;
    this.rewardPager = rewardPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailRewardLayoutBinding bind(@NonNull View rootView) {
    AutoScrollViewPager rewardPager = rootView.findViewById(R.id.reward_pager);
    // The exception text carries the resource name of reward_pager rather than its raw int id.
    if (rewardPager == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.reward_pager));
    }
    // The cast comes last, so a missing pager is reported even when the root type is also wrong.
    return new BookDetailRewardLayoutBinding((FrameLayout) rootView, rewardPager);
  }
}
