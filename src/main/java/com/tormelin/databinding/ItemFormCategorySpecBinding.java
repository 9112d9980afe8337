/*
 * Holds the views of the item_form_category_spec layout: its root LinearLayout and two nested
 * ItemFormCategorySpecSubBinding objects for the children with IDs left and right. inflate builds
 * the view tree and passes it to bind. bind finds each child, binds it through the sub-binding's
 * own bind, and only then calls the private constructor, so each field is set once and is
 * non-null. An absent child stops binding with a NullPointerException that names the first missing
 * ID.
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

public final class ItemFormCategorySpecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemFormCategorySpecSubBinding left;

  @NonNull
  public final ItemFormCategorySpecSubBinding right;

  private ItemFormCategorySpecBinding(@NonNull LinearLayout rootView,
      @NonNull ItemFormCategorySpecSubBinding left,
      @NonNull ItemFormCategorySpecSubBinding right) {
    this.rootView = rootView;
    this.left = left;
    this.right = right;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormCategorySpecBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so breaking out of this labelled block leaves it holding
    // the ID that was not found.
    missingId: {
      id = R.id.left;
      View left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }
      // This nested bind may throw on its own, and then it names an ID missing inside the left
      // child instead of left itself.
      ItemFormCategorySpecSubBinding binding_left = ItemFormCategorySpecSubBinding.bind(left);

      id = R.id.right;
      View right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }
      ItemFormCategorySpecSubBinding binding_right = ItemFormCategorySpecSubBinding.bind(right);

      // The cast requires the root to be a LinearLayout; any other view class fails here with a
      // ClassCastException.
      return new ItemFormCategorySpecBinding((LinearLayout) rootView, binding_left, binding_right);
    }
    // Reached only through a break. For example, with no right child, id is R.id.right and the
    // message ends with its resource name, of the form package:id/right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemFormCategorySpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormCategorySpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater read layout parameters against parent without
    // adding the view. Attaching happens just below when asked, so a caller passing true must also
    // supply a non-null parent.
    View root = inflater.inflate(R.layout.item_form_category_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
