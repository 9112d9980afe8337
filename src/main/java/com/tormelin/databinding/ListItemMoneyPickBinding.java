/*
 * Binds the list_item_money_pick layout, a LinearLayout root with two TextViews and one ImageView,
 * to typed fields. The inflate overloads create the tree and delegate to bind. bind searches the
 * root's children for charge_tip, choosemoney_gridview_item_btn and iv_choosemoney_tip in that
 * order, and fails on the first one that is absent. The binding then holds the same views for as
 * long as it lives.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class ListItemMoneyPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargeTip;

  @NonNull
  public final TextView chooseMoneyButton;

  @NonNull
  public final ImageView tipIcon;

  private ListItemMoneyPickBinding(@NonNull LinearLayout rootView, @NonNull TextView chargeTip,
                                   @NonNull TextView chooseMoneyButton, @NonNull ImageView tipIcon) {
    this.rootView = rootView;
    this.chargeTip = chargeTip;
    this.chooseMoneyButton = chooseMoneyButton;
    this.tipIcon = tipIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMoneyPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMoneyPickBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching is done separately
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_money_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMoneyPickBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.charge_tip;
      // findChildViewById is generic, so this assignment casts implicitly: a view with this id but
      // of another class throws ClassCastException instead of counting as missing.
      TextView chargeTip = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip == null) {
        break missingId;
      }

      id = R.id.choosemoney_gridview_item_btn;
      TextView chooseMoneyButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseMoneyButton == null) {
        break missingId;
      }

      id = R.id.iv_choosemoney_tip;
      ImageView tipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipIcon == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, or this cast fails.
      return new ListItemMoneyPickBinding((LinearLayout) rootView, chargeTip, chooseMoneyButton,
          tipIcon);
    }
    // Example: a layout lacking iv_choosemoney_tip passes the first two checks, leaves id at
    // R.id.iv_choosemoney_tip, and the exception message carries that id's full package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
