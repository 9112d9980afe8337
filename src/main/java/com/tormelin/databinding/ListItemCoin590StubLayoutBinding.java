/*
 * Holds typed references to the coin package layout's root and its 18 child views, and bind is the
 * only factory. Both inflate overloads inflate list_item_coin_590_stub_layout without attaching
 * it, add it to the parent if asked, and pass the root to bind. bind looks the children up by id
 * in a fixed order, stops at the first one missing, and builds the binding only once every lookup
 * has succeeded, so no field of a returned binding is null. The constructor only stores what bind
 * found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.CustomCountDowView;

/**
 * Binds list_item_coin_590_stub_layout, one coin package of the coin shop; every child is
 * required.
 */
public final class ListItemCoin590StubLayoutBinding implements ViewBinding {
  /**
   * This field is public, so callers can read the root directly as well as through getRoot. Both
   * give the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomBgView;

  @NonNull
  public final TextView cornerMarkTv;

  /**
   * The generic result of findChildViewById is cast to this type when bind assigns it. A view of
   * another class under count_down therefore throws ClassCastException inside bind, not later.
   */
  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final TextView downTipTv;

  @NonNull
  public final ImageView itemIcon1;

  @NonNull
  public final ImageView itemIcon2;

  @NonNull
  public final ImageView itemIcon3;

  @NonNull
  public final ImageView itemIcon4;

  @NonNull
  public final TextView itemText1;

  @NonNull
  public final TextView itemText2;

  @NonNull
  public final TextView itemText3;

  @NonNull
  public final TextView itemText4;

  @NonNull
  public final TextView originPriceTv;

  @NonNull
  public final TextView percentageTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final LinearLayout tipNewLayout;

  @NonNull
  public final TextView tipNewTv;

  @NonNull
  public final TextView tipTv;

  /**
   * The parameter order must match the argument order in bind. Most parameters are TextView or
   * ImageView, so swapping two of the same type still compiles and silently binds the wrong views.
   */
  private ListItemCoin590StubLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBgView, @NonNull TextView cornerMarkTv,
      @NonNull CustomCountDowView countDown, @NonNull TextView downTipTv,
      @NonNull ImageView itemIcon1, @NonNull ImageView itemIcon2, @NonNull ImageView itemIcon3,
      @NonNull ImageView itemIcon4, @NonNull TextView itemText1, @NonNull TextView itemText2,
      @NonNull TextView itemText3, @NonNull TextView itemText4, @NonNull TextView originPriceTv,
      @NonNull TextView percentageTv, @NonNull TextView priceTv, @NonNull LinearLayout tipNewLayout,
      @NonNull TextView tipNewTv, @NonNull TextView tipTv) {
    this.rootView = rootView;
    this.bottomBgView = bottomBgView;
    this.cornerMarkTv = cornerMarkTv;
    this.countDown = countDown;
    this.downTipTv = downTipTv;
    this.itemIcon1 = itemIcon1;
    this.itemIcon2 = itemIcon2;
    this.itemIcon3 = itemIcon3;
    this.itemIcon4 = itemIcon4;
    this.itemText1 = itemText1;
    this.itemText2 = itemText2;
    this.itemText3 = itemText3;
    this.itemText4 = itemText4;
    this.originPriceTv = originPriceTv;
    this.percentageTv = percentageTv;
    this.priceTv = priceTv;
    this.tipNewLayout = tipNewLayout;
    this.tipNewTv = tipNewTv;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that the public rootView field holds.
    return rootView;
  }

  @NonNull
  public static ListItemCoin590StubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The layout's root layout_ attributes are then not resolved
    // against any parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCoin590StubLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.list_item_coin_590_stub_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCoin590StubLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Every step sets id before its lookup, so on a break id holds exactly the view that was
    // missing. For example, if bottom_bg_view and corner_mark_tv exist but count_down does not,
    // the break leaves id = R.id.count_down. The message names count_down, and the later ids are
    // never searched.
    missingId: {
      id = R.id.bottom_bg_view;
      // findChildViewById searches the views beneath rootView, not rootView itself, so an id
      // placed on the root would not be found here.
      View bottomBgView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBgView == null) {
        break missingId;
      }

      id = R.id.corner_mark_tv;
      TextView cornerMarkTv = ViewBindings.findChildViewById(rootView, id);
      if (cornerMarkTv == null) {
        break missingId;
      }

      id = R.id.count_down;
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.down_tip_tv;
      TextView downTipTv = ViewBindings.findChildViewById(rootView, id);
      if (downTipTv == null) {
        break missingId;
      }

      id = R.id.item_icon_1;
      ImageView itemIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon1 == null) {
        break missingId;
      }

      id = R.id.item_icon_2;
      ImageView itemIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon2 == null) {
        break missingId;
      }

      id = R.id.item_icon_3;
      ImageView itemIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon3 == null) {
        break missingId;
      }

      id = R.id.item_icon_4;
      ImageView itemIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon4 == null) {
        break missingId;
      }

      id = R.id.item_text_1;
      TextView itemText1 = ViewBindings.findChildViewById(rootView, id);
      if (itemText1 == null) {
        break missingId;
      }

      id = R.id.item_text_2;
      TextView itemText2 = ViewBindings.findChildViewById(rootView, id);
      if (itemText2 == null) {
        break missingId;
      }

      id = R.id.item_text_3;
      TextView itemText3 = ViewBindings.findChildViewById(rootView, id);
      if (itemText3 == null) {
        break missingId;
      }

      id = R.id.item_text_4;
      TextView itemText4 = ViewBindings.findChildViewById(rootView, id);
      if (itemText4 == null) {
        break missingId;
      }

      id = R.id.origin_price_tv;
      TextView originPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originPriceTv == null) {
        break missingId;
      }

      id = R.id.percentage_tv;
      TextView percentageTv = ViewBindings.findChildViewById(rootView, id);
      if (percentageTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.tip_new_layout;
      LinearLayout tipNewLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipNewLayout == null) {
        break missingId;
      }

      id = R.id.tip_new_tv;
      TextView tipNewTv = ViewBindings.findChildViewById(rootView, id);
      if (tipNewTv == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ListItemCoin590StubLayoutBinding((ConstraintLayout) rootView, bottomBgView,
          cornerMarkTv, countDown, downTipTv, itemIcon1, itemIcon2, itemIcon3, itemIcon4,
          itemText1, itemText2, itemText3, itemText4, originPriceTv, percentageTv, priceTv,
          tipNewLayout, tipNewTv, tipTv);
    }
    // Reached only through a break. getResourceName turns the int id into a package:type/entry
    // string, and throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
