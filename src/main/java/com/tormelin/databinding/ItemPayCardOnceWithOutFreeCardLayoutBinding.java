/*
 * Maps the views of one inflated card layout onto typed final fields so callers can fill them
 * without their own lookups. The inflate overloads inflate the layout and pass its root to bind,
 * which finds twelve required children by resource ID and treats the root as the card container
 * before building the binding. The first child not found ends binding with a NullPointerException
 * that names its ID, so a binding is either complete or not created.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class ItemPayCardOnceWithOutFreeCardLayoutBinding implements ViewBinding {
  /**
   * Returned by both getRoot and getRootLayout; bind sets it to the same object as cardLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Group freeCardGroup;

  @NonNull
  public final ImageView freeCardImg;

  @NonNull
  public final TextView freeCardLabel;

  @NonNull
  public final TextView freeCardNumTv;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView onceActGift;

  @NonNull
  public final TextView onceActOldGift;

  @NonNull
  public final View onceBg;

  @NonNull
  public final TextView onceCoin;

  @NonNull
  public final ImageView onceCoinImg;

  @NonNull
  public final TextView onceFlag;

  @NonNull
  public final ImageView onceGiftImg;

  @NonNull
  public final View onceTopBg;

  /**
   * Private so bind is the only path to an instance, and it is reached only once all lookups
   * succeed.
   */
  private ItemPayCardOnceWithOutFreeCardLayoutBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Group freeCardGroup, @NonNull ImageView freeCardImg, @NonNull TextView freeCardLabel,
      @NonNull TextView freeCardNumTv, @NonNull ConstraintLayout cardLayout,
      @NonNull TextView onceActGift, @NonNull TextView onceActOldGift, @NonNull View onceBg,
      @NonNull TextView onceCoin, @NonNull ImageView onceCoinImg, @NonNull TextView onceFlag,
      @NonNull ImageView onceGiftImg, @NonNull View onceTopBg) {
    this.rootLayout = rootLayout;
    this.freeCardGroup = freeCardGroup;
    this.freeCardImg = freeCardImg;
    this.freeCardLabel = freeCardLabel;
    this.freeCardNumTv = freeCardNumTv;
    this.cardLayout = cardLayout;
    this.onceActGift = onceActGift;
    this.onceActOldGift = onceActOldGift;
    this.onceBg = onceBg;
    this.onceCoin = onceCoin;
    this.onceCoinImg = onceCoinImg;
    this.onceFlag = onceFlag;
    this.onceGiftImg = onceGiftImg;
    this.onceTopBg = onceTopBg;
  }

  /**
   * Meets the ViewBinding contract with the root typed as View; getRootLayout returns the same
   * object as a ConstraintLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ItemPayCardOnceWithOutFreeCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayCardOnceWithOutFreeCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; attaching in the same call
    // would return parent instead and break the call to bind.
    View root = inflater.inflate(R.layout.item_pay_card_once_with_out_free_card_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayCardOnceWithOutFreeCardLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so once a lookup fails it identifies the missing view for the
    // message.
    int id;
    // The labeled block lets every failed lookup jump straight past the return to the throw below.
    missingId: {
      id = R.id.free_card_group;
      Group freeCardGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (freeCardGroup == null) {
        break missingId;
      }

      id = R.id.free_card_img;
      ImageView freeCardImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (freeCardImg == null) {
        break missingId;
      }

      id = R.id.free_card_label;
      TextView freeCardLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (freeCardLabel == null) {
        break missingId;
      }

      id = R.id.free_card_num_tv;
      TextView freeCardNumTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (freeCardNumTv == null) {
        break missingId;
      }

      // Not a lookup: the root doubles as the card container, and the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout cardLayout = (ConstraintLayout) rootView;

      id = R.id.once_act_gift;
      TextView onceActGift = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onceActGift == null) {
        break missingId;
      }

      id = R.id.once_act_old_gift;
      TextView onceActOldGift = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onceActOldGift == null) {
        break missingId;
      }

      id = R.id.once_bg;
      // Untyped lookup, so this ID may belong to any view class; the typed lookups throw
      // ClassCastException on a mismatch.
      View onceBg = ViewBindings.findChildViewById(rootView, id);
      if (onceBg == null) {
        break missingId;
      }

      id = R.id.once_coin;
      TextView onceCoin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onceCoin == null) {
        break missingId;
      }

      id = R.id.once_coin_img;
      ImageView onceCoinImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (onceCoinImg == null) {
        break missingId;
      }

      id = R.id.once_flag;
      TextView onceFlag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onceFlag == null) {
        break missingId;
      }

      id = R.id.once_gift_img;
      ImageView onceGiftImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (onceGiftImg == null) {
        break missingId;
      }

      id = R.id.once_top_bg;
      View onceTopBg = ViewBindings.findChildViewById(rootView, id);
      if (onceTopBg == null) {
        break missingId;
      }

      return new ItemPayCardOnceWithOutFreeCardLayoutBinding(cardLayout,
          freeCardGroup, freeCardImg, freeCardLabel, freeCardNumTv, cardLayout, onceActGift,
          onceActOldGift, onceBg, onceCoin, onceCoinImg, onceFlag, onceGiftImg, onceTopBg);
    }
    // Example: if once_top_bg is absent, the eleven lookups before it succeed, id holds
    // R.id.once_top_bg and the message ends with its full name, of the form
    // package:id/once_top_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
