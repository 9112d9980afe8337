/*
 * Wraps the floating gift countdown layout: inflate creates the view tree and hands its root to
 * bind, which resolves four children by id in turn. bind either returns a holder exposing them as
 * final fields or throws, naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * Binds layout_activity_count_down_float, the floating gift icon with its countdown.
 */
public final class LayoutActivityCountDownFloatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as plain View, so any widget class under count_down_bg satisfies the lookup.
   */
  @NonNull
  public final View countDownBg;

  @NonNull
  public final View countDownShine;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView tvCountDown;

  private LayoutActivityCountDownFloatBinding(@NonNull FrameLayout rootView,
      @NonNull View countDownBg, @NonNull View countDownShine, @NonNull ImageView ivGift,
      @NonNull TextView tvCountDown) {
    this.rootView = rootView;
    this.countDownBg = countDownBg;
    this.countDownShine = countDownShine;
    this.ivGift = ivGift;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes have no parent to build LayoutParams from,
   * so whoever adds the root later must supply them.
   */
  @NonNull
  public static LayoutActivityCountDownFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is still passed with attach false, so the root gets LayoutParams of the
   * parent's type before the optional addView.
   */
  @NonNull
  public static LayoutActivityCountDownFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.layout_activity_count_down_float, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityCountDownFloatBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.count_down_bg;
      View countDownBg = ViewBindings.findChildViewById(rootView, id);
      if (countDownBg == null) {
        break missingId;
      }

      id = R.id.count_down_shine;
      View countDownShine = ViewBindings.findChildViewById(rootView, id);
      if (countDownShine == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment and
      // throws ClassCastException if iv_gift is another view class.
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new LayoutActivityCountDownFloatBinding((FrameLayout) rootView, countDownBg,
          countDownShine, ivGift, tvCountDown);
    }
    // id still holds the last id assigned before the break. For a missing tv_count_down, the
    // message ends in the resource name …:id/tv_count_down.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
