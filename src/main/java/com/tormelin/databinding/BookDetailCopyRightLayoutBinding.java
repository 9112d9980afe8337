package com.tormelin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;

/** Binds book_detail_copy_right_layout: the copyright row of the detail page. */
public final class BookDetailCopyRightLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView copyrightView;

  private BookDetailCopyRightLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView copyrightView) {
    this.rootView = rootView;
    this.copyrightView = copyrightView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailCopyRightLayoutBinding bind(@NonNull View rootView) {
    TextView copyrightView = rootView.findViewById(R.id.copyright_view);
    if (copyrightView == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.copyright_view));
    }
    // The cast throws ClassCastException when the root is not a FrameLayout, and only after the
    // child check has passed.
    return new BookDetailCopyRightLayoutBinding((FrameLayout) rootView, copyrightView);
  }
}
