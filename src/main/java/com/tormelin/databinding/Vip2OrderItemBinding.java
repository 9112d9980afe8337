/*
 * Binds a vip2_order_item tree with a RelativeLayout root and four children: one ImageView and
 * three TextViews. The inflate overloads create the tree and pass it to bind. bind resolves
 * corner, desc_tv, price and title in that order and stops at the first missing one, throwing a
 * NullPointerException that names its id.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class Vip2OrderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView corner;

  /**
   * Bound through the id desc_tv, not desc, so a layout edit must keep that id for this field to
   * resolve.
   */
  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private Vip2OrderItemBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView corner,
      @NonNull TextView descText, @NonNull TextView price, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.corner = corner;
    this.descText = descText;
    this.price = price;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static Vip2OrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Vip2OrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching happens below and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.vip2_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Vip2OrderItemBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so the error path reports the right one.
    int id;
    missingId: {
      id = R.id.corner;
      ImageView corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new Vip2OrderItemBinding((RelativeLayout) rootView, corner, descText, price, title);
    }
    // Only reached by a break, with id set to the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
