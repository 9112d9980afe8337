/*
 * Gives typed access to the layout_chapter_subscribe_module layout: its ConstraintLayout root, an
 * AsyncViewStub, a SpaceView and a price TextView. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks up main_view, night_mask and txt_price in that order and
 * reuses the root as the container. The binding is built only when all three are found; otherwise
 * a NullPointerException names the first absent id.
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

public final class LayoutChapterSubscribeModuleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AsyncViewStub mainView;

  @NonNull
  public final SpaceView nightMask;

  /**
   * Refers to the same view as rootView, taken from the root by a cast rather than by id.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Found under the txt_price id.
   */
  @NonNull
  public final TextView price;

  public LayoutChapterSubscribeModuleBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutChapterSubscribeModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterSubscribeModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and addView runs separately, so bind gets the inflated root itself;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chapter_subscribe_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterSubscribeModuleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks to the throw with id unchanged, so only the first absent view is
    // reported. If main_view is missing, neither later id is checked.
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

      // This is a cast of the root, not a lookup, so it cannot reach the missing-view throw. A
      // root of another type throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.txt_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new LayoutChapterSubscribeModuleBinding((ConstraintLayout) rootView, mainView,
          nightMask, container, price);
    }
    // id names the view that failed; the exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
