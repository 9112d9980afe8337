/*
 * Wraps the list_item_sign_banner layout, a LinearLayout root with a single RoundedImageView
 * child. The inflate overloads build the tree and pass it to bind. bind either finds the image
 * child and returns the binding, or throws a NullPointerException naming the image id.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class ListItemSignBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView image;

  private ListItemSignBannerBinding(@NonNull LinearLayout rootView,
                                    @NonNull RoundedImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSignBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSignBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_sign_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSignBannerBinding bind(@NonNull View rootView) {
    // The labelled block lets a failed lookup jump straight to the error path with id still set;
    // with one child, the only id it can report is R.id.image.
    int id;
    missingId: {
      id = R.id.image;
      // The found view must be a RoundedImageView; a plain view with this id fails the implicit
      // cast with ClassCastException.
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Requires the layout's top element to be a LinearLayout.
      return new ListItemSignBannerBinding((LinearLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
