/*
 * Binds an already inflated recharge zone: bind looks up five children by id in a fixed order,
 * fails fast on the first absent one, and casts the root and each child to the type its field
 * declares.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;
import com.tormelin.widgets.CustomCountDowView;

/** Binds layout_act_recharge_view: a zone of charge items with its title, countdown, grid and tip. */
public final class LayoutActRechargeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView title;

  @NonNull
  public final CustomCountDowView countdown;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tip;

  private LayoutActRechargeViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView title, @NonNull CustomCountDowView countdown, @NonNull RecyclerView recyclerView,
      @NonNull TextView tip) {
    this.rootView = rootView;
    this.content = content;
    this.title = title;
    this.countdown = countdown;
    this.recyclerView = recyclerView;
    this.tip = tip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActRechargeViewBinding bind(@NonNull View rootView) {
    // The order here fixes the index each cast below reads, e.g. views[2] must be the countdown,
    // so both lists must change together.
    int[] ids = {R.id.content, R.id.title, R.id.countdown, R.id.recycler_view, R.id.tip};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // View.findViewById searches the whole subtree under rootView, including rootView itself, so
      // nested children are found too.
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // A root that is not a FrameLayout, or a child of a class other than its field's, fails here
    // with ClassCastException even though every id was found.
    return new LayoutActRechargeViewBinding((FrameLayout) rootView, (LinearLayout) views[0], (TextView) views[1],
        (CustomCountDowView) views[2], (RecyclerView) views[3], (TextView) views[4]);
  }
}
