/*
 * Gives typed access to the list_item_vipcard layout: a FrameLayout root with two ImageViews,
 * three TextViews and a nested LinearLayout. The inflate overloads build the view tree and
 * delegate to bind. bind checks the six child ids in a fixed order and only constructs the binding
 * once every one has been found; the first gap aborts with an exception naming that id. The same
 * views are then reused through the public final fields for as long as the binding lives.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class ListItemVipcardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView anchor;

  @NonNull
  public final ImageView corner;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all six children already resolved.
   */
  private ListItemVipcardBinding(@NonNull FrameLayout rootView, @NonNull ImageView anchor,
                                 @NonNull ImageView corner, @NonNull TextView desc,
                                 @NonNull LinearLayout group, @NonNull TextView price,
                                 @NonNull TextView title) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.corner = corner;
    this.desc = desc;
    this.group = group;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVipcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVipcardBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_vipcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVipcardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.anchor;
      ImageView anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.corner;
      ImageView corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.group;
      // group must be a LinearLayout; a view of another class under this id throws
      // ClassCastException through the implicit generic cast, not the missing-view exception.
      LinearLayout group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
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

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ListItemVipcardBinding((FrameLayout) rootView, anchor, corner, desc, group, price,
          title);
    }
    // Example: if anchor, corner and desc are found but group is not, id holds R.id.group, price
    // and title are never searched, and the exception message ends with group's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
