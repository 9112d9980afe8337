/*
 * Wraps the store_buy_bookchapter_item view without looking up any child; bind checks only for
 * null and casts the root. The root is exposed twice, as LinearLayout by getRootLayout and as View
 * by getRoot, both returning the same field.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;

/**
 * Binds store_buy_bookchapter_item, one option of store_buy_bookchapter. No caller reads a child
 * view of it, so this binding holds only the LinearLayout root.
 */
public final class StoreBuyBookchapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private StoreBuyBookchapterItemBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static StoreBuyBookchapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreBuyBookchapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards gives bind the layout root, not the parent.
    View root = inflater.inflate(R.layout.store_buy_bookchapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreBuyBookchapterItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would end up in the @NonNull field.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type throws ClassCastException here.
    return new StoreBuyBookchapterItemBinding((LinearLayout) rootView);
  }
}
