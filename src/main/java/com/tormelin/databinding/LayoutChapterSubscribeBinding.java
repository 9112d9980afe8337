/*
 * Wraps the layout_chapter_subscribe layout, exposing its ConstraintLayout root, an AsyncViewStub,
 * a SpaceView and a price TextView. Both inflate overloads end in bind. bind resolves main_view,
 * night_mask and txt_price in that order and uses the root itself as the container. It returns a
 * binding only when all three are found and otherwise throws, naming the first missing id.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.widgets.SpaceView;

public final class LayoutChapterSubscribeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AsyncViewStub mainView;

  @NonNull
  public final SpaceView nightMask;

  /**
   * Same object as rootView; bind casts the root for both, so there is no separate container view
   * to look up.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Resolved from the txt_price id.
   */
  @NonNull
  public final TextView price;

  public LayoutChapterSubscribeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncViewStub mainView, @NonNull SpaceView nightMask,
      @NonNull ConstraintLayout container, @NonNull TextView price) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.nightMask = nightMask;
    this.container = container;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so bind always sees the layout root. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_chapter_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterSubscribeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break here leaves id at the failed lookup and jumps to the throw. For example, if
    // night_mask is absent, txt_price is never searched and the message names night_mask.
    missingId: {
      id = R.id.main_view;
      AsyncViewStub mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.night_mask;
      SpaceView nightMask = ViewBindings.findChildViewById(rootView, id);
      if (nightMask == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot trigger the missing-view path. It throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.txt_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new LayoutChapterSubscribeBinding((ConstraintLayout) rootView, mainView, nightMask,
          container, price);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
