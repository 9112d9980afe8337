/*
 * Binds item_form_cartoon_top_grid_image, a LinearLayout root with three children found by the ids
 * center, left and right. bind wraps each child in its own ItemFormCartoonTopGridImageSubBinding,
 * so this binding exposes nested bindings instead of raw views. A missing child, or a missing view
 * inside any child, stops binding with an exception.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class ItemFormCartoonTopGridImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three fields share one sub-binding type, so their inner fields carry the same names and
   * differ only by which child they were bound from.
   */
  @NonNull
  public final ItemFormCartoonTopGridImageSubBinding center;

  @NonNull
  public final ItemFormCartoonTopGridImageSubBinding left;

  @NonNull
  public final ItemFormCartoonTopGridImageSubBinding right;

  private ItemFormCartoonTopGridImageBinding(@NonNull LinearLayout rootView,
      @NonNull ItemFormCartoonTopGridImageSubBinding center,
      @NonNull ItemFormCartoonTopGridImageSubBinding left,
      @NonNull ItemFormCartoonTopGridImageSubBinding right) {
    this.rootView = rootView;
    this.center = center;
    this.left = left;
    this.right = right;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormCartoonTopGridImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormCartoonTopGridImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_form_cartoon_top_grid_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormCartoonTopGridImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }
      // Each child is bound before the next id is looked up, so a missing view inside center
      // throws from the nested bind, naming that inner id, before left or right are even checked.
      ItemFormCartoonTopGridImageSubBinding binding_center = ItemFormCartoonTopGridImageSubBinding.bind(center);

      id = R.id.left;
      View left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }
      ItemFormCartoonTopGridImageSubBinding binding_left = ItemFormCartoonTopGridImageSubBinding.bind(left);

      id = R.id.right;
      View right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }
      ItemFormCartoonTopGridImageSubBinding binding_right = ItemFormCartoonTopGridImageSubBinding.bind(right);

      // The three sub-bindings are passed in center, left, right order, matching the constructor
      // parameters.
      return new ItemFormCartoonTopGridImageBinding((LinearLayout) rootView, binding_center,
          binding_left, binding_right);
    }
    // Only the outer ids center, left and right reach this line; failures inside the nested bind
    // calls propagate straight out of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
