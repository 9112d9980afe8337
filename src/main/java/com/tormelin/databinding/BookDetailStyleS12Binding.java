/*
 * Exposes the author-books section's list, count, title and more controls. bind walks the five
 * required children in a fixed order and builds the binding only when all of them are present.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;

/** Binds book_detail_style_s12: the author's books on the detail page. */
public final class BookDetailStyleS12Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final TextView countView;

  @NonNull
  public final LinearLayout moreGroup;

  @NonNull
  public final TextView moreView;

  @NonNull
  public final TextView titleView;

  private BookDetailStyleS12Binding(@NonNull LinearLayout rootView, @NonNull RecyclerView bookList,
      @NonNull TextView countView, @NonNull LinearLayout moreGroup, @NonNull TextView moreView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.countView = countView;
    this.moreGroup = moreGroup;
    this.moreView = moreView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailStyleS12Binding bind(@NonNull View rootView) {
    // id is reassigned just before each lookup, so when a lookup fails, control falls out of the
    // nested ifs with id still naming that view; for example, a missing more_group leaves id at
    // more_group and skips the more_view and title_view lookups.
    int id = R.id.book_list;
    RecyclerView bookList = rootView.findViewById(id);
    if (bookList != null) {
      id = R.id.count_view;
      TextView countView = rootView.findViewById(id);
      if (countView != null) {
        id = R.id.more_group;
        LinearLayout moreGroup = rootView.findViewById(id);
        if (moreGroup != null) {
          id = R.id.more_view;
          TextView moreView = rootView.findViewById(id);
          if (moreView != null) {
            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView != null) {
              // Reached only when all five lookups succeed; the cast throws ClassCastException if
              // the root is not a LinearLayout.
              return new BookDetailStyleS12Binding((LinearLayout) rootView, bookList, countView, moreGroup,
                  moreView, titleView);
            }
          }
        }
      }
    }
    // Reports only the first missing view in lookup order, even if later ones are missing too.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
