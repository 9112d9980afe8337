/*
 * Binds item_form_cartoon_top_grid_image_sub, a LinearLayout root holding a StyleBookCoverView, a
 * message TextView, a tag_cartoon LinearLayout and three TextViews for type_left, type_center and
 * type_right. It is used standalone through inflate, or as the nested binding for each child of
 * ItemFormCartoonTopGridImageBinding, which calls bind on a child view that is already inflated.
 * bind checks the six ids in a fixed order and throws on the first one that is absent.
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

public final class ItemFormCartoonTopGridImageSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StyleBookCoverView bookCover;

  @NonNull
  public final TextView message;

  /**
   * The view found under tag_cartoon must really be a LinearLayout; otherwise the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout tagCartoon;

  @NonNull
  public final TextView typeCenter;

  @NonNull
  public final TextView typeLeft;

  @NonNull
  public final TextView typeRight;

  private ItemFormCartoonTopGridImageSubBinding(@NonNull LinearLayout rootView,
      @NonNull StyleBookCoverView bookCover, @NonNull TextView message,
      @NonNull LinearLayout tagCartoon, @NonNull TextView typeCenter, @NonNull TextView typeLeft,
      @NonNull TextView typeRight) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.message = message;
    this.tagCartoon = tagCartoon;
    this.typeCenter = typeCenter;
    this.typeLeft = typeLeft;
    this.typeRight = typeRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormCartoonTopGridImageSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormCartoonTopGridImageSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; a true attachToParent requires a non-null parent for
    // the addView call below.
    View root = inflater.inflate(R.layout.item_form_cartoon_top_grid_image_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormCartoonTopGridImageSubBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This id is bookCover, written in camel case unlike the other ids, and the layout must use
      // it exactly as written.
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

      id = R.id.tag_cartoon;
      LinearLayout tagCartoon = ViewBindings.findChildViewById(rootView, id);
      if (tagCartoon == null) {
        break missingId;
      }

      id = R.id.type_center;
      TextView typeCenter = ViewBindings.findChildViewById(rootView, id);
      if (typeCenter == null) {
        break missingId;
      }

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

      // When this runs from the parent binding, rootView is the included child, so that child's
      // root must also be a LinearLayout or this cast throws.
      return new ItemFormCartoonTopGridImageSubBinding((LinearLayout) rootView, bookCover, message,
          tagCartoon, typeCenter, typeLeft, typeRight);
    }
    // When the parent's bind led here, the message names this inner id rather than center, left or
    // right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
