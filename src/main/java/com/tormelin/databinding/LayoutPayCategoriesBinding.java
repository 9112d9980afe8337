/*
 * Binds the layout_pay_categories layout, a LinearLayout root holding two TextViews found by id.
 * The root also fills the container field, so three fields point into the view tree but only two
 * of them need lookups.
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

public final class LayoutPayCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView aliPay;

  /**
   * The same object as the root and getRootLayout, because bind fills it by cast rather than by
   * lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView wxPay;

  private LayoutPayCategoriesBinding(@NonNull LinearLayout rootView, @NonNull TextView aliPay,
      @NonNull LinearLayout container, @NonNull TextView wxPay) {
    this.rootLayout = rootView;
    this.aliPay = aliPay;
    this.container = container;
    this.wxPay = wxPay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LayoutPayCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; a true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_pay_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayCategoriesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // ali_pay is checked before wx_pay, so if both are absent the message names ali_pay.
    missingId: {
      id = R.id.ali_pay;
      TextView aliPay = ViewBindings.findChildViewById(rootView, id);
      if (aliPay == null) {
        break missingId;
      }

      // The container is the root, so it is cast rather than looked up. A root that is not a
      // LinearLayout throws ClassCastException here, after ali_pay has already been found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.wx_pay;
      TextView wxPay = ViewBindings.findChildViewById(rootView, id);
      if (wxPay == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so rootLayout and container end up as
      // the same view.
      return new LayoutPayCategoriesBinding((LinearLayout) rootView, aliPay, container, wxPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
