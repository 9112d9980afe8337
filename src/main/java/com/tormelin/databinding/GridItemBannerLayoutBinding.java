/*
 * Binds the five required child views of grid_item_banner_layout, whose root is a
 * ConstraintLayout, into final fields. inflate builds the layout and passes its root to bind. bind
 * looks up bg, book_big, book_small, sub_title and title in that order and throws a
 * NullPointerException naming the first id it does not find.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class GridItemBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView bookBig;

  @NonNull
  public final ImageView bookSmall;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private GridItemBannerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ImageView bookBig, @NonNull ImageView bookSmall, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.bookBig = bookBig;
    this.bookSmall = bookSmall;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root;
    // attaching is done separately so bind still receives that root.
    View root = inflater.inflate(R.layout.grid_item_banner_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBannerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The id variable is set before each lookup, so a break leaves it holding the first missing
    // view's id for the error message.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.book_big;
      ImageView bookBig = ViewBindings.findChildViewById(rootView, id);
      if (bookBig == null) {
        break missingId;
      }

      id = R.id.book_small;
      ImageView bookSmall = ViewBindings.findChildViewById(rootView, id);
      if (bookSmall == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException even when all five children exist.
      return new GridItemBannerLayoutBinding((ConstraintLayout) rootView, bg, bookBig, bookSmall,
          subTitle, title);
    }
    // The numeric id is converted to its resource name so the exception text identifies the
    // missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
