/*
 * Holds the views of item_form_humanisics_top_grid_image_sub: a root LinearLayout with a
 * StyleBookCoverView, a message TextView, and two TextViews typeLeft and typeRight.
 * ItemFormHumanisticTopGridImageBinding binds one of these on each of its center, left and right
 * children, and inflate offers the same for standalone use. bind requires all four children and
 * throws a NullPointerException naming the first missing one.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.zone.style.view.StyleBookCoverView;

public final class ItemFormHumanisicsTopGridImageSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StyleBookCoverView bookCover;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView typeLeft;

  @NonNull
  public final TextView typeRight;

  private ItemFormHumanisicsTopGridImageSubBinding(@NonNull LinearLayout rootView,
      @NonNull StyleBookCoverView bookCover, @NonNull TextView message,
      @NonNull TextView typeLeft, @NonNull TextView typeRight) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.message = message;
    this.typeLeft = typeLeft;
    this.typeRight = typeRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormHumanisicsTopGridImageSubBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bookCover, message, type_left, type_right; id is set before each, so a break
    // leaves it at the missing ID.
    missingId: {
      id = R.id.bookCover;
      StyleBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Layout IDs type_left and type_right fill the fields typeLeft and typeRight.
      id = R.id.type_left;
      TextView typeLeft = ViewBindings.findChildViewById(rootView, id);
      if (typeLeft == null) {
        break missingId;
      }

      id = R.id.type_right;
      TextView typeRight = ViewBindings.findChildViewById(rootView, id);
      if (typeRight == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the given view is not a LinearLayout.
      return new ItemFormHumanisicsTopGridImageSubBinding((LinearLayout) rootView, bookCover,
          message, typeLeft, typeRight);
    }
    // Example: with type_right absent but the other three present, id is R.id.type_right and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemFormHumanisicsTopGridImageSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormHumanisicsTopGridImageSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached first, so bind always works on the new root; a true attachToParent then
    // adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_form_humanisics_top_grid_image_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
