/*
 * Turns the limited free-card dialog layout into typed view fields. The inflate overloads inflate
 * the layout and hand its root to bind. bind looks up twelve required children in a fixed order
 * and constructs the binding only if every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first missing id. Fields are final and public, including the
 * root, so callers read views directly after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * Binds dialog_limit_card_free, the limited free-card offer dialog; every child is required.
 */
public final class DialogLimitCardFreeBinding implements ViewBinding {
  /**
   * Public here and also returned by getRoot; both give the same FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView discount;

  @NonNull
  public final LinearLayout emptyPriceLayout;

  /**
   * Declared as plain View, so the layout may use any view type for this id without breaking the
   * binding.
   */
  @NonNull
  public final View emptyPriceSpace;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView timesTitle;

  @NonNull
  public final TextView tip;

  /**
   * Private: bind, the only caller, has already checked every argument for null.
   */
  private DialogLimitCardFreeBinding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView closeIm, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView discount, @NonNull LinearLayout emptyPriceLayout,
      @NonNull View emptyPriceSpace, @NonNull TextView originalPrice, @NonNull TextView price,
      @NonNull LinearLayout priceLayout, @NonNull TextView subTitle, @NonNull TextView timesTitle,
      @NonNull TextView tip) {
    this.rootView = rootView;
    this.btn = btn;
    this.closeIm = closeIm;
    this.contentLayout = contentLayout;
    this.discount = discount;
    this.emptyPriceLayout = emptyPriceLayout;
    this.emptyPriceSpace = emptyPriceSpace;
    this.originalPrice = originalPrice;
    this.price = price;
    this.priceLayout = priceLayout;
    this.subTitle = subTitle;
    this.timesTitle = timesTitle;
    this.tip = tip;
  }

  /**
   * Satisfies ViewBinding with a covariant FrameLayout return, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's layout attributes from XML produce no
   * LayoutParams.
   */
  @NonNull
  public static DialogLimitCardFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build LayoutParams for the root, even though attaching is
   * done separately below.
   */
  @NonNull
  public static DialogLimitCardFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.dialog_limit_card_free, parent, false);
    // With attachToParent false the root stays detached, and the caller must place it, for example
    // as a dialog's content view.
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child surfaces only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogLimitCardFreeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Lookup order decides the reported id: with both close_im and tip absent, the block breaks at
    // close_im and the message names it.
    missingId: {
      id = R.id.btn;
      // The generic result is cast to the local's type, so a view of the wrong class under this id
      // throws ClassCastException rather than breaking out.
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.empty_price_layout;
      LinearLayout emptyPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyPriceLayout == null) {
        break missingId;
      }

      id = R.id.empty_price_space;
      View emptyPriceSpace = ViewBindings.findChildViewById(rootView, id);
      if (emptyPriceSpace == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.times_title;
      TextView timesTitle = ViewBindings.findChildViewById(rootView, id);
      if (timesTitle == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new DialogLimitCardFreeBinding((FrameLayout) rootView, btn, closeIm, contentLayout,
          discount, emptyPriceLayout, emptyPriceSpace, originalPrice, price, priceLayout, subTitle,
          timesTitle, tip);
    }
    // Runs only after a break; getResourceName turns the int id into package:type/entry text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
