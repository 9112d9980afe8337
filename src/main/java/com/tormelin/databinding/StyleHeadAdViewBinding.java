/*
 * Wraps style_head_ad_view, whose root is the custom StyleHeadAdView, so getRoot returns that type
 * directly. inflate hands the tree to bind, which finds iv_img1 and then iv_img2. It either builds
 * the binding or throws naming the first missing ID.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.zone.style.view.StyleHeadAdView;

public final class StyleHeadAdViewBinding implements ViewBinding {
  /**
   * Typed as StyleHeadAdView rather than a plain layout, so callers reach the custom view's own
   * methods through getRoot without a cast.
   */
  @NonNull
  private final StyleHeadAdView rootView;

  @NonNull
  public final ImageView ivImg1;

  @NonNull
  public final ImageView ivImg2;

  private StyleHeadAdViewBinding(@NonNull StyleHeadAdView rootView, @NonNull ImageView ivImg1,
      @NonNull ImageView ivImg2) {
    this.rootView = rootView;
    this.ivImg1 = ivImg1;
    this.ivImg2 = ivImg2;
  }

  @Override
  @NonNull
  public StyleHeadAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleHeadAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleHeadAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; addView below runs only for a true flag and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.style_head_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleHeadAdViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If iv_img1 is absent, id stays R.id.iv_img1, iv_img2 is never searched, and the message
    // names iv_img1.
    missingId: {
      id = R.id.iv_img1;
      ImageView ivImg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg1 == null) {
        break missingId;
      }

      id = R.id.iv_img2;
      ImageView ivImg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg2 == null) {
        break missingId;
      }

      // A root of any class other than StyleHeadAdView fails here with ClassCastException.
      return new StyleHeadAdViewBinding((StyleHeadAdView) rootView, ivImg1, ivImg2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
