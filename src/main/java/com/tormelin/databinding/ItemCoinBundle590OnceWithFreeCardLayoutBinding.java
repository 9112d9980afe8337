/*
 * Binds the item_coin_bundle_590_once_with_free_card_layout layout to typed final fields. inflate
 * builds the view tree and hands its root to bind, which resolves twelve child views by ID in a
 * fixed order before the private constructor stores them. The root must be a ConstraintLayout, and
 * getRoot, getRootLayout and the public container field all return that same object. A missing
 * child stops binding with a NullPointerException that names the first absent ID.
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

public final class ItemCoinBundle590OnceWithFreeCardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group freeCardGroup;

  @NonNull
  public final ImageView freeCardImg;

  @NonNull
  public final TextView freeCardLabel;

  @NonNull
  public final TextView freeCardNumTv;

  /**
   * Not looked up by ID. bind sets it to the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView onceActGift;

  @NonNull
  public final TextView onceActOldGift;

  /**
   * Declared as plain View, so bind accepts any view class found under this ID.
   */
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

  private ItemCoinBundle590OnceWithFreeCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group freeCardGroup, @NonNull ImageView freeCardImg,
      @NonNull TextView freeCardLabel, @NonNull TextView freeCardNumTv,
      @NonNull ConstraintLayout container, @NonNull TextView onceActGift,
      @NonNull TextView onceActOldGift, @NonNull View onceBg, @NonNull TextView onceCoin,
      @NonNull ImageView onceCoinImg, @NonNull TextView onceFlag, @NonNull ImageView onceGiftImg,
      @NonNull View onceTopBg) {
    this.rootView = rootView;
    this.freeCardGroup = freeCardGroup;
    this.freeCardImg = freeCardImg;
    this.freeCardLabel = freeCardLabel;
    this.freeCardNumTv = freeCardNumTv;
    this.container = container;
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
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root without parent-derived layout parameters and
   * unattached.
   */
  @NonNull
  public static ItemCoinBundle590OnceWithFreeCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinBundle590OnceWithFreeCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The explicit addView below keeps the
    // returned binding built on the layout's own root. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_coin_bundle_590_once_with_free_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinBundle590OnceWithFreeCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.free_card_group;
      Group freeCardGroup = ViewBindings.findChildViewById(rootView, id);
      if (freeCardGroup == null) {
        break missingId;
      }

      id = R.id.free_card_img;
      ImageView freeCardImg = ViewBindings.findChildViewById(rootView, id);
      if (freeCardImg == null) {
        break missingId;
      }

      id = R.id.free_card_label;
      TextView freeCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeCardLabel == null) {
        break missingId;
      }

      id = R.id.free_card_num_tv;
      TextView freeCardNumTv = ViewBindings.findChildViewById(rootView, id);
      if (freeCardNumTv == null) {
        break missingId;
      }

      // The root is cast here without an ID lookup and without touching id. A root that is not a
      // ConstraintLayout throws ClassCastException at this line, before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The container step does not change which ID gets reported. For example, if once_act_gift
      // is absent, id was just set to it, so the message names once_act_gift rather than
      // free_card_num_tv.
      id = R.id.once_act_gift;
      TextView onceActGift = ViewBindings.findChildViewById(rootView, id);
      if (onceActGift == null) {
        break missingId;
      }

      id = R.id.once_act_old_gift;
      TextView onceActOldGift = ViewBindings.findChildViewById(rootView, id);
      if (onceActOldGift == null) {
        break missingId;
      }

      id = R.id.once_bg;
      View onceBg = ViewBindings.findChildViewById(rootView, id);
      if (onceBg == null) {
        break missingId;
      }

      id = R.id.once_coin;
      TextView onceCoin = ViewBindings.findChildViewById(rootView, id);
      if (onceCoin == null) {
        break missingId;
      }

      id = R.id.once_coin_img;
      ImageView onceCoinImg = ViewBindings.findChildViewById(rootView, id);
      if (onceCoinImg == null) {
        break missingId;
      }

      id = R.id.once_flag;
      TextView onceFlag = ViewBindings.findChildViewById(rootView, id);
      if (onceFlag == null) {
        break missingId;
      }

      id = R.id.once_gift_img;
      ImageView onceGiftImg = ViewBindings.findChildViewById(rootView, id);
      if (onceGiftImg == null) {
        break missingId;
      }

      id = R.id.once_top_bg;
      View onceTopBg = ViewBindings.findChildViewById(rootView, id);
      if (onceTopBg == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root is cast again here and passed as
      // rootView, alongside the same object as container.
      return new ItemCoinBundle590OnceWithFreeCardLayoutBinding((ConstraintLayout) rootView,
          freeCardGroup, freeCardImg, freeCardLabel, freeCardNumTv, container, onceActGift,
          onceActOldGift, onceBg, onceCoin, onceCoinImg, onceFlag, onceGiftImg, onceTopBg);
    }
    // Reached only by a break. id holds the last ID assigned, which is the lookup that returned
    // null; its resource name is used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
