/*
 * Binds a textbrowser_ad tree whose only exposed view is its FrameLayout root, published both as
 * the root and as frame. bind performs no child lookups, so it never fails over a missing id, only
 * over a null or wrongly typed root.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;

import java.util.Objects;

public final class TextbrowserAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout frame;

  private TextbrowserAdBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout frame) {
    this.rootLayout = rootLayout;
    this.frame = frame;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TextbrowserAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextbrowserAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.textbrowser_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextbrowserAdBinding bind(@NonNull View rootView) {
    // A null rootView fails here with a NullPointerException whose message is rootView.
    Objects.requireNonNull(rootView, "rootView");

    // frame and rootLayout end up as the same object. A non-FrameLayout root throws
    // ClassCastException here.
    FrameLayout frame = (FrameLayout) rootView;

    return new TextbrowserAdBinding((FrameLayout) rootView, frame);
  }
}
