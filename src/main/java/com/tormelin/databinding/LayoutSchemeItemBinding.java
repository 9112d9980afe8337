/*
 * Binds the layout_scheme_item layout, a LinearLayout root with three ImageViews and two
 * TextViews, to typed fields. bind looks up each child by id in field order and constructs the
 * binding only if all five are present. inflate creates the view tree and then simply runs bind on
 * the new root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class LayoutSchemeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView imgSchemeBackground;

  @NonNull
  public final TextView magazineName;

  /**
   * Looked up under id magazinemanagerimage, which has no underscores, unlike the other ids in
   * this layout.
   */
  @NonNull
  public final ImageView magazineManagerImage;

  @NonNull
  public final ImageView schemeSelected;

  @NonNull
  public final TextView subscribeTime;

  /**
   * Private, so a binding only comes from bind, which passes five views it has already checked are
   * non-null.
   */
  private LayoutSchemeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSchemeBackground,
      @NonNull TextView magazineName, @NonNull ImageView magazineManagerImage,
      @NonNull ImageView schemeSelected, @NonNull TextView subscribeTime) {
    this.rootLayout = rootView;
    this.imgSchemeBackground = imgSchemeBackground;
    this.magazineName = magazineName;
    this.magazineManagerImage = magazineManagerImage;
    this.schemeSelected = schemeSelected;
    this.subscribeTime = subscribeTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Same object as getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LayoutSchemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSchemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; attaching happens below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_scheme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSchemeItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups go img_scheme_background, magazine_name, magazinemanagerimage, scheme_selected,
    // subscribe_time. If scheme_selected is absent, the first three are found, id is
    // R.id.scheme_selected at the break, and subscribe_time is never checked.
    missingId: {
      id = R.id.img_scheme_background;
      ImageView imgSchemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgSchemeBackground == null) {
        break missingId;
      }

      id = R.id.magazine_name;
      TextView magazineName = ViewBindings.findChildViewById(rootView, id);
      if (magazineName == null) {
        break missingId;
      }

      id = R.id.magazinemanagerimage;
      ImageView magazineManagerImage = ViewBindings.findChildViewById(rootView, id);
      if (magazineManagerImage == null) {
        break missingId;
      }

      id = R.id.scheme_selected;
      ImageView schemeSelected = ViewBindings.findChildViewById(rootView, id);
      if (schemeSelected == null) {
        break missingId;
      }

      id = R.id.subscribe_time;
      TextView subscribeTime = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutSchemeItemBinding((LinearLayout) rootView, imgSchemeBackground,
          magazineName, magazineManagerImage, schemeSelected, subscribeTime);
    }
    // getResourceName converts id into a name such as package:id/scheme_selected for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
