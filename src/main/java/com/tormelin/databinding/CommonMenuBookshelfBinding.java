/*
 * Gives typed access to the common_menu_bookshelf layout: a LinearLayout root, two RelativeLayouts
 * and two ImageViews found below it. inflate builds the tree and calls bind, which looks up each
 * child ID in order and throws a NullPointerException naming the first ID it cannot find.
 * rootContainer is never searched for; bind assigns it from the root itself, so rootView and
 * rootContainer always hold the same object.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * @noinspection all
 */
public final class CommonMenuBookshelfBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * Same object as rootView. It is assigned in bind by casting the root, not by an ID lookup.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ImageView newBook;

  @NonNull
  public final ImageView newBook2;

  @NonNull
  public final RelativeLayout popLayout;

  /**
   * Only stores the references. The non-null guarantee comes from bind, which builds the binding
   * only after all four lookups succeed.
   */
  public CommonMenuBookshelfBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull LinearLayout rootContainer,
      @NonNull ImageView newBook, @NonNull ImageView newBook2,
      @NonNull RelativeLayout popLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.rootContainer = rootContainer;
    this.newBook = newBook;
    this.newBook2 = newBook2;
    this.popLayout = popLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CommonMenuBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done below so that bind
    // receives the inflated root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_menu_bookshelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuBookshelfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below the root, so the root-level view is
      // taken by casting rootView. It must be a LinearLayout, or this line throws
      // ClassCastException.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.new_book;
      ImageView newBook = ViewBindings.findChildViewById(rootView, id);
      if (newBook == null) {
        break missingId;
      }

      id = R.id.new_book2;
      ImageView newBook2 = ViewBindings.findChildViewById(rootView, id);
      if (newBook2 == null) {
        break missingId;
      }

      id = R.id.pop_layout;
      RelativeLayout popLayout = ViewBindings.findChildViewById(rootView, id);
      if (popLayout == null) {
        break missingId;
      }

      return new CommonMenuBookshelfBinding((LinearLayout) rootView, bottomLayout, rootContainer,
          newBook, newBook2, popLayout);
    }
    // id holds the last ID attempted. For example, if bottom_layout and new_book were found but
    // new_book2 was not, the message names new_book2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
