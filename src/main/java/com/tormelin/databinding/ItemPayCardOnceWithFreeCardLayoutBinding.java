/*
 * Binds the views of one inflated card layout to typed final fields. The static inflate methods
 * inflate the layout and call bind, which resolves twelve required children by resource ID in a
 * fixed order and reuses the root as the card container. Any absent ID ends binding with a
 * NullPointerException naming it, so a returned binding never holds a null field.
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

public final class ItemPayCardOnceWithFreeCardLayoutBinding implements ViewBinding {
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

  /**
   * Refers to the root view itself, so it is the same object as the private root field.
   */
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
   * Reachable only through bind, which calls it only after all twelve lookups have succeeded.
   */
  private ItemPayCardOnceWithFreeCardLayoutBinding(@NonNull ConstraintLayout rootLayout,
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
   * Fulfils ViewBinding by returning the root, the same ConstraintLayout exposed as cardLayout.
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
  public static ItemPayCardOnceWithFreeCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayCardOnceWithFreeCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than the parent; adding it
    // is done below instead.
    View root = inflater.inflate(R.layout.item_pay_card_once_with_free_card_layout, parent, false);
    // A null parent with attachToParent true fails here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayCardOnceWithFreeCardLayoutBinding bind(@NonNull View rootView) {
    // After a break this still holds the last ID tried, which is the one that was missing.
    int id;
    // Each lookup that returns null breaks out of this block; only a run where all twelve succeed
    // reaches the return.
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

      // Needs no lookup and cannot be missing, but the cast throws ClassCastException when the
      // root is not a ConstraintLayout; it runs only after the four free card lookups succeed.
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
      // Left as a plain View, so any widget type with this ID passes, unlike the cast lookups.
      View onceTopBg = ViewBindings.findChildViewById(rootView, id);
      if (onceTopBg == null) {
        break missingId;
      }

      // cardLayout is passed twice, filling both the root field and the cardLayout field.
      return new ItemPayCardOnceWithFreeCardLayoutBinding(cardLayout,
          freeCardGroup, freeCardImg, freeCardLabel, freeCardNumTv, cardLayout, onceActGift,
          onceActOldGift, onceBg, onceCoin, onceCoinImg, onceFlag, onceGiftImg, onceTopBg);
    }
    // Example: with free_card_label absent, binding stops after two successful lookups and the
    // message names that ID, of the form package:id/free_card_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
