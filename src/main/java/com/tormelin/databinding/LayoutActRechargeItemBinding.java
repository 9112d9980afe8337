/*
 * Binds an already inflated view tree to a holder of five named children. With no inflate method
 * here, callers inflate the layout themselves and pass its root to bind, which either returns a
 * full binding or throws on the first absent id.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;

/** Binds layout_act_recharge_item (and item layouts that carry its ids): a charge item's cell. */
public final class LayoutActRechargeItemBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts a root of any class without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvMain2;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvOther2;

  private LayoutActRechargeItemBinding(@NonNull View rootView, @NonNull LinearLayout content,
      @NonNull TextView tvMain, @NonNull TextView tvMain2, @NonNull TextView tvOther, @NonNull TextView tvOther2) {
    this.rootView = rootView;
    this.content = content;
    this.tvMain = tvMain;
    this.tvMain2 = tvMain2;
    this.tvOther = tvOther;
    this.tvOther2 = tvOther2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActRechargeItemBinding bind(@NonNull View rootView) {
    // ids and views stay index-aligned with the constructor's parameters. Reordering an entry here
    // without changing the cast list below puts views into the wrong fields or throws
    // ClassCastException.
    int[] ids = {R.id.content, R.id.tv_main, R.id.tv_main_2, R.id.tv_other, R.id.tv_other_2};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            + rootView.getResources().getResourceName(ids[i]));
      }
    }
    return new LayoutActRechargeItemBinding(rootView, (LinearLayout) views[0], (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (TextView) views[4]);
  }
}
