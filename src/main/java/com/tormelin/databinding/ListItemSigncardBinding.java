/*
 * Gives typed access to the list_item_signcard layout: a FrameLayout root over ten children,
 * namely three ImageViews, six TextViews and a nested LinearLayout. The inflate overloads create
 * the tree and hand its root to bind. bind resolves each child id in a fixed order and stops at
 * the first one it cannot find, so a binding only exists when all ten children are present. The
 * binding keeps the FrameLayout root and exposes the children as public final fields for callers
 * to fill in.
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

public final class ListItemSigncardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final ImageView anchor;

  @NonNull
  public final ImageView corner;

  @NonNull
  public final TextView gift;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleGift;

  @NonNull
  public final TextView titleMoney;

  /**
   * Takes every child already checked for null; the argument order matches the order of lookups in
   * bind.
   */
  private ListItemSigncardBinding(@NonNull FrameLayout rootView, @NonNull ImageView add,
                                  @NonNull ImageView anchor, @NonNull ImageView corner,
                                  @NonNull TextView gift, @NonNull LinearLayout group,
                                  @NonNull TextView money, @NonNull TextView price,
                                  @NonNull TextView title, @NonNull TextView titleGift,
                                  @NonNull TextView titleMoney) {
    this.rootView = rootView;
    this.add = add;
    this.anchor = anchor;
    this.corner = corner;
    this.gift = gift;
    this.group = group;
    this.money = money;
    this.price = price;
    this.title = title;
    this.titleGift = titleGift;
    this.titleMoney = titleMoney;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSigncardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSigncardBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout parameters; when attachToParent is true, the
    // root is added afterwards, and a null parent then makes addView throw.
    View root = inflater.inflate(R.layout.list_item_signcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSigncardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add;
      // The order of these lookups decides which id gets reported when several are absent, because
      // the search stops at the first gap.
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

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

      id = R.id.gift;
      TextView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.group;
      // The view with id group has to be a LinearLayout: findChildViewById's generic return casts
      // implicitly, so a view of another type here throws ClassCastException rather than taking
      // the missing-view path.
      LinearLayout group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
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

      id = R.id.title_gift;
      TextView titleGift = ViewBindings.findChildViewById(rootView, id);
      if (titleGift == null) {
        break missingId;
      }

      id = R.id.title_money;
      TextView titleMoney = ViewBindings.findChildViewById(rootView, id);
      if (titleMoney == null) {
        break missingId;
      }

      // The root has to be a FrameLayout; a layout whose top element is of another type fails this
      // cast.
      return new ListItemSigncardBinding((FrameLayout) rootView, add, anchor, corner, gift, group,
          money, price, title, titleGift, titleMoney);
    }
    // Example: if add through price are all present but title is absent, id holds R.id.title,
    // title_gift and title_money are never searched, and the message names title's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
