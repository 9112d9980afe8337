/*
 * Holds the views of item_form_humanistic_top_grid_image: a root LinearLayout and three
 * ItemFormHumanisicsTopGridImageSubBinding objects for the children with IDs center, left and
 * right. bind finds each child as a plain View and hands it to the sub-binding's bind, so bindings
 * nest two levels and one failure anywhere aborts the whole bind. Fields are set through the
 * private constructor only after all three children succeed.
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

public final class ItemFormHumanisticTopGridImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemFormHumanisicsTopGridImageSubBinding center;

  @NonNull
  public final ItemFormHumanisicsTopGridImageSubBinding left;

  @NonNull
  public final ItemFormHumanisicsTopGridImageSubBinding right;

  private ItemFormHumanisticTopGridImageBinding(@NonNull LinearLayout rootView,
      @NonNull ItemFormHumanisicsTopGridImageSubBinding center,
      @NonNull ItemFormHumanisicsTopGridImageSubBinding left,
      @NonNull ItemFormHumanisicsTopGridImageSubBinding right) {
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
  public static ItemFormHumanisticTopGridImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; the order center, left, right decides which ID is reported
    // when several are absent.
    missingId: {
      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }
      // If center exists but lacks, say, its type_left view, the exception comes from the
      // sub-binding and names type_left, not center.
      ItemFormHumanisicsTopGridImageSubBinding binding_center = ItemFormHumanisicsTopGridImageSubBinding.bind(center);

      id = R.id.left;
      View left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }
      ItemFormHumanisicsTopGridImageSubBinding binding_left = ItemFormHumanisicsTopGridImageSubBinding.bind(left);

      id = R.id.right;
      View right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }
      ItemFormHumanisicsTopGridImageSubBinding binding_right = ItemFormHumanisicsTopGridImageSubBinding.bind(right);

      // The cast assumes the root is a LinearLayout; otherwise this throws a ClassCastException
      // after all three children were already bound.
      return new ItemFormHumanisticTopGridImageBinding((LinearLayout) rootView, binding_center,
          binding_left, binding_right);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemFormHumanisticTopGridImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormHumanisticTopGridImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and passed to bind; when attachToParent is true it is first
    // added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_form_humanistic_top_grid_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
