/*
 * Wraps the inflated book_store_style_63_scroll_layout tree: a RelativeLayout root and its one
 * required child, the bookComment text view. Both inflate overloads go through bind, so a layout
 * lacking that child fails at inflation time rather than when the field is first used.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class BookStoreStyle63ScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView bookComment;

  private BookStoreStyle63ScrollLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView bookComment) {
    this.rootLayout = rootLayout;
    this.bookComment = bookComment;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BookStoreStyle63ScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreStyle63ScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-based layout params while leaving
    // attachment to the explicit addView.
    View root = inflater.inflate(R.layout.book_store_style_63_scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreStyle63ScrollLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every missed lookup into one exit path; with only one lookup here, a
    // break always means book_comment was absent.
    missingId: {
      id = R.id.book_comment;
      TextView bookComment = ViewBindings.findChildViewById(rootView, id);
      if (bookComment == null) {
        break missingId;
      }

      // The layout's root element must be a RelativeLayout, otherwise this cast throws
      // ClassCastException.
      return new BookStoreStyle63ScrollLayoutBinding((RelativeLayout) rootView, bookComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
