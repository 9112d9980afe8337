/*
 * Holds typed references to the ConstraintLayout root of sign_in_book_shelf_ad and its ten
 * children, which include two Lottie animation views and a plain View. inflate builds the tree and
 * delegates to bind. bind resolves the ten ids in a fixed order and returns a new instance only
 * when all of them are present; otherwise it throws an exception naming the first missing id.
 * Every field is final and is set once in the private constructor.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.tormelin.R;

public final class SignInBookShelfAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView adProgress;

  @NonNull
  public final LottieAnimationView hand;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View leftBg;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final FrameLayout panelBigCold;

  @NonNull
  public final ImageView receiveView;

  @NonNull
  public final TextView rewardTitle;

  @NonNull
  public final TextView styleNewTitle;

  @NonNull
  public final TextView textBigColdTime;

  @NonNull
  public final ImageView watchView;

  private SignInBookShelfAdBinding(@NonNull ConstraintLayout root, @NonNull TextView adProgress,
      @NonNull LottieAnimationView hand, @NonNull View leftBg,
      @NonNull LottieAnimationView lottieView, @NonNull FrameLayout panelBigCold,
      @NonNull ImageView receiveView, @NonNull TextView rewardTitle,
      @NonNull TextView styleNewTitle, @NonNull TextView textBigColdTime,
      @NonNull ImageView watchView) {
    this.root = root;
    this.adProgress = adProgress;
    this.hand = hand;
    this.leftBg = leftBg;
    this.lottieView = lottieView;
    this.panelBigCold = panelBigCold;
    this.receiveView = receiveView;
    this.rewardTitle = rewardTitle;
    this.styleNewTitle = styleNewTitle;
    this.textBigColdTime = textBigColdTime;
    this.watchView = watchView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SignInBookShelfAdBinding bind(@NonNull View rootView) {
    // Lookups run in declaration order and each writes id before searching. For example, with
    // ad_progress, hand and left_bg found but lottie_view absent, the block exits with id equal to
    // R.id.lottie_view, and the six later ids are not searched.
    int id;
    missingId: {
      id = R.id.ad_progress;
      TextView adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.hand;
      LottieAnimationView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.left_bg;
      View leftBg = ViewBindings.findChildViewById(rootView, id);
      if (leftBg == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.panel_big_cold;
      FrameLayout panelBigCold = ViewBindings.findChildViewById(rootView, id);
      if (panelBigCold == null) {
        break missingId;
      }

      id = R.id.receive_view;
      ImageView receiveView = ViewBindings.findChildViewById(rootView, id);
      if (receiveView == null) {
        break missingId;
      }

      id = R.id.reward_title;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      id = R.id.style_new_title;
      TextView styleNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (styleNewTitle == null) {
        break missingId;
      }

      id = R.id.text_big_cold_time;
      TextView textBigColdTime = ViewBindings.findChildViewById(rootView, id);
      if (textBigColdTime == null) {
        break missingId;
      }

      id = R.id.watch_view;
      ImageView watchView = ViewBindings.findChildViewById(rootView, id);
      if (watchView == null) {
        break missingId;
      }

      // Only reached when all ten lookups return non-null; the cast requires the inflated root to
      // be a ConstraintLayout and throws ClassCastException otherwise.
      return new SignInBookShelfAdBinding((ConstraintLayout) rootView, adProgress, hand, leftBg,
          lottieView, panelBigCold, receiveView, rewardTitle, styleNewTitle, textBigColdTime,
          watchView);
    }
    // Converts the failing numeric id to its resource name so the NullPointerException message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SignInBookShelfAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams, so the caller
    // must supply them when adding the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInBookShelfAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attachment is done by addView below, which requires a non-null
    // parent when attachToParent is true; bind then validates the new tree either way.
    View root = inflater.inflate(R.layout.sign_in_book_shelf_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
