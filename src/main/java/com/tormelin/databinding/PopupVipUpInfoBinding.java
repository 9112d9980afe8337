/*
 * Holds typed references to the LinearLayout root of the popup_vip_up_info layout and to its six
 * TextViews. inflate builds the view tree and hands it to bind. bind looks up every child by id
 * and either returns a filled-in instance or throws, naming the first id it could not find.
 * Instances are immutable after construction and come only from bind.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class PopupVipUpInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, named bind as it stands; getRootLayout and getRoot both return this
   * same object.
   */
  @NonNull
  private final LinearLayout bind;

  @NonNull
  public final TextView endDaySvip;

  @NonNull
  public final TextView endDayVip;

  @NonNull
  public final TextView quotationVip;

  @NonNull
  public final TextView svipValid;

  @NonNull
  public final TextView upMonth;

  @NonNull
  public final TextView vipValid;

  private PopupVipUpInfoBinding(@NonNull LinearLayout bind, @NonNull TextView endDaySvip,
      @NonNull TextView endDayVip, @NonNull TextView quotationVip, @NonNull TextView svipValid,
      @NonNull TextView upMonth, @NonNull TextView vipValid) {
    this.bind = bind;
    this.endDaySvip = endDaySvip;
    this.endDayVip = endDayVip;
    this.quotationVip = quotationVip;
    this.svipValid = svipValid;
    this.upMonth = upMonth;
    this.vipValid = vipValid;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return bind;
  }

  @Override
  @NonNull
  public View getRoot() {
    return bind;
  }

  @NonNull
  public static PopupVipUpInfoBinding bind(@NonNull View rootView) {
    // id is written before every lookup, so when a lookup returns null and the labelled block is
    // left, id still holds the id that failed. For example, if end_day_svip is found but
    // end_day_vip is not, the message names end_day_vip and the four later ids are never searched.
    int id;
    missingId: {
      id = R.id.end_day_svip;
      TextView endDaySvip = ViewBindings.findChildViewById(rootView, id);
      if (endDaySvip == null) {
        break missingId;
      }

      id = R.id.end_day_vip;
      TextView endDayVip = ViewBindings.findChildViewById(rootView, id);
      if (endDayVip == null) {
        break missingId;
      }

      id = R.id.quotation_vip;
      TextView quotationVip = ViewBindings.findChildViewById(rootView, id);
      if (quotationVip == null) {
        break missingId;
      }

      id = R.id.svip_valid;
      TextView svipValid = ViewBindings.findChildViewById(rootView, id);
      if (svipValid == null) {
        break missingId;
      }

      id = R.id.up_month;
      TextView upMonth = ViewBindings.findChildViewById(rootView, id);
      if (upMonth == null) {
        break missingId;
      }

      id = R.id.vip_valid;
      TextView vipValid = ViewBindings.findChildViewById(rootView, id);
      if (vipValid == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new PopupVipUpInfoBinding((LinearLayout) rootView, endDaySvip, endDayVip,
          quotationVip, svipValid, upMonth, vipValid);
    }
    // getResourceName turns the numeric id into its full resource name for the message; the
    // failure surfaces as a NullPointerException, not a dedicated exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PopupVipUpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVipUpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params for the root and the
    // explicit addView below decides attachment; passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.popup_vip_up_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
