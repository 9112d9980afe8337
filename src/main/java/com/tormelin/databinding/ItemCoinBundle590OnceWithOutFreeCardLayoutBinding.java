/*
 * Gives typed access to the views of one inflated card layout. Both inflate overloads end in bind,
 * which looks up twelve required child views by resource ID, takes the inflated root itself as the
 * card container, and hands them all to the private constructor. Binding stops at the first absent
 * ID and throws a NullPointerException naming it, so every returned binding has all fields set.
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

public final class ItemCoinBundle590OnceWithOutFreeCardLayoutBinding implements ViewBinding {
  /**
   * The same object as cardLayout, since bind passes the root view for both constructor arguments.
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
   * Private so instances come only from bind, after every lookup has succeeded.
   */
  private ItemCoinBundle590OnceWithOutFreeCardLayoutBinding(@NonNull ConstraintLayout rootLayout,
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

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Returns the root with its ConstraintLayout type, sparing callers the cast from View that
   * getRoot would need.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * With no parent the root gets no layout parameters from a container, so the caller must supply
   * them when attaching it.
   */
  @NonNull
  public static ItemCoinBundle590OnceWithOutFreeCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinBundle590OnceWithOutFreeCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root as the return value, whereas attaching here would return the
    // parent; parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.item_coin_bundle_590_once_with_out_free_card_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinBundle590OnceWithOutFreeCardLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, falling through to
    // the throw.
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

      // The root is the card container, not a looked-up child; this cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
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
      // No cast here, so any view type with this ID is accepted; the typed lookups throw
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

      return new ItemCoinBundle590OnceWithOutFreeCardLayoutBinding(cardLayout,
          freeCardGroup, freeCardImg, freeCardLabel, freeCardNumTv, cardLayout, onceActGift,
          onceActOldGift, onceBg, onceCoin, onceCoinImg, onceFlag, onceGiftImg, onceTopBg);
    }
    // Example: if once_flag is absent, id still holds R.id.once_flag and the message ends with
    // that ID's full name, of the form package:id/once_flag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
