/*
 * Binds the layout_image_pick_item layout, whose root is a GridItemLayout holding a CheckBox and
 * an ImageView. bind looks up both children by id, checking cb1 before img1, and builds the
 * binding only when both exist. Otherwise it throws NullPointerException naming the first id it
 * could not find.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.setting.GridItemLayout;

public final class LayoutImagePickItemBinding implements ViewBinding {
  @NonNull
  private final GridItemLayout rootLayout;

  /**
   * Looked up under id cb1, and image under img1; the field names do not match the ids, so search
   * the layout for those ids when changing either one.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView image;

  private LayoutImagePickItemBinding(@NonNull GridItemLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView image) {
    this.rootLayout = rootView;
    this.checkBox = checkBox;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public GridItemLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LayoutImagePickItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImagePickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_image_pick_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImagePickItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cb1;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Casting rootView to GridItemLayout throws ClassCastException if the layout root has
      // another type.
      return new LayoutImagePickItemBinding((GridItemLayout) rootView, checkBox, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
