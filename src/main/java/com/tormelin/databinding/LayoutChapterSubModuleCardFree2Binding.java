/*
 * Binds the free-card module view tree: inflate produces the root, and bind resolves ten children
 * in alphabetical id order and keeps them as final fields, so callers reach each child through
 * this holder without further lookups. A lookup that fails stops bind at once, and no binding is
 * returned.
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

/**
 * Binds layout_chapter_sub_module_card_free_2, the free-card module of the chapter pay panel;
 * every child is required.
 */
public final class LayoutChapterSubModuleCardFree2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required to be a LinearLayout; a bg_watch_ad of another class makes bind fail with
   * ClassCastException at its assignment.
   */
  @NonNull
  public final LinearLayout bgWatchAd;

  @NonNull
  public final TextView bottomTip;

  @NonNull
  public final TextView buyButton;

  /**
   * cardBg and nightMask are plain View fields, so their lookups can never fail by type, only by
   * absence.
   */
  @NonNull
  public final View cardBg;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final ImageView iconWatchAd;

  @NonNull
  public final View nightMask;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView timesTitle;

  @NonNull
  public final TextView watchAdText;

  /**
   * Private, so bind is the only path that creates a binding; the argument order matches the
   * lookup order in bind.
   */
  private LayoutChapterSubModuleCardFree2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bgWatchAd, @NonNull TextView bottomTip, @NonNull TextView buyButton,
      @NonNull View cardBg, @NonNull TextView currentPrice, @NonNull ImageView iconWatchAd,
      @NonNull View nightMask, @NonNull TextView originalPrice, @NonNull TextView timesTitle,
      @NonNull TextView watchAdText) {
    this.rootView = rootView;
    this.bgWatchAd = bgWatchAd;
    this.bottomTip = bottomTip;
    this.buyButton = buyButton;
    this.cardBg = cardBg;
    this.currentPrice = currentPrice;
    this.iconWatchAd = iconWatchAd;
    this.nightMask = nightMask;
    this.originalPrice = originalPrice;
    this.timesTitle = timesTitle;
    this.watchAdText = watchAdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterSubModuleCardFree2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is created without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * Supplying parent with attachToParent false still lets the inflater build LayoutParams of the
   * parent's type for the root.
   */
  @NonNull
  public static LayoutChapterSubModuleCardFree2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.layout_chapter_sub_module_card_free_2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutChapterSubModuleCardFree2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Each step assigns id before its lookup, so a break carries exactly the id that failed. For
    // example, a missing card_bg stops at the fourth step, after bg_watch_ad, bottom_tip and
    // buy_button succeeded.
    missingId: {
      id = R.id.bg_watch_ad;
      LinearLayout bgWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (bgWatchAd == null) {
        break missingId;
      }

      id = R.id.bottom_tip;
      TextView bottomTip = ViewBindings.findChildViewById(rootView, id);
      if (bottomTip == null) {
        break missingId;
      }

      id = R.id.buy_button;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.card_bg;
      View cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.current_price;
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.icon_watch_ad;
      ImageView iconWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (iconWatchAd == null) {
        break missingId;
      }

      // night_mask is checked like every other child; a layout without it cannot be bound at all.
      id = R.id.night_mask;
      View nightMask = ViewBindings.findChildViewById(rootView, id);
      if (nightMask == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.times_title;
      TextView timesTitle = ViewBindings.findChildViewById(rootView, id);
      if (timesTitle == null) {
        break missingId;
      }

      id = R.id.watch_ad_text;
      TextView watchAdText = ViewBindings.findChildViewById(rootView, id);
      if (watchAdText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutChapterSubModuleCardFree2Binding((ConstraintLayout) rootView, bgWatchAd,
          bottomTip, buyButton, cardBg, currentPrice, iconWatchAd, nightMask, originalPrice,
          timesTitle, watchAdText);
    }
    // getResourceName turns the int id back into its package:id/name form, so the message names
    // the view, e.g. …:id/watch_ad_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
