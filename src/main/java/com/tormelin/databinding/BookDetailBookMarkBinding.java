/*
 * Binds the book_detail_book_mark layout, whose root must be a ConstraintLayout, into one holder
 * of its five AsyncViewStub children. Both inflate overloads end in bind. bind looks up each child
 * by id in a fixed order. It either returns a fully populated instance or throws, naming the first
 * id it could not find.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncViewStub;

public final class BookDetailBookMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncViewStub bundleView;

  @NonNull
  public final AsyncViewStub discountView;

  @NonNull
  public final AsyncViewStub limitedView;

  @NonNull
  public final AsyncViewStub vipView;

  @NonNull
  public final AsyncViewStub wholeView;

  /**
   * Private, so an instance exists only after bind has resolved every reference.
   */
  private BookDetailBookMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncViewStub bundleView, @NonNull AsyncViewStub discountView,
      @NonNull AsyncViewStub limitedView, @NonNull AsyncViewStub vipView,
      @NonNull AsyncViewStub wholeView) {
    this.rootView = rootView;
    this.bundleView = bundleView;
    this.discountView = discountView;
    this.limitedView = limitedView;
    this.vipView = vipView;
    this.wholeView = wholeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailBookMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailBookMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of the parent, while parent
    // still supplies layout params. Attaching is done separately below, and a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.book_detail_book_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailBookMarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bundle_view;
      AsyncViewStub bundleView = ViewBindings.findChildViewById(rootView, id);
      if (bundleView == null) {
        break missingId;
      }

      id = R.id.discount_view;
      AsyncViewStub discountView = ViewBindings.findChildViewById(rootView, id);
      if (discountView == null) {
        break missingId;
      }

      id = R.id.limited_view;
      AsyncViewStub limitedView = ViewBindings.findChildViewById(rootView, id);
      if (limitedView == null) {
        break missingId;
      }

      id = R.id.vip_view;
      AsyncViewStub vipView = ViewBindings.findChildViewById(rootView, id);
      if (vipView == null) {
        break missingId;
      }

      id = R.id.whole_view;
      AsyncViewStub wholeView = ViewBindings.findChildViewById(rootView, id);
      if (wholeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new BookDetailBookMarkBinding((ConstraintLayout) rootView, bundleView, discountView,
          limitedView, vipView, wholeView);
    }
    // Example: if discount_view is absent, id still holds R.id.discount_view. The message then
    // ends with its resource name in package:type/entry form, id/discount_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
