/*
 * Holds the views of item_form_style46: a root LinearLayout with ImageViews leftImage and
 * rightImage, TextViews message and title, and an inner LinearLayout titleLayout. inflate builds
 * the tree, and bind looks up the five children in a fixed order. bind calls the private
 * constructor only when all are found; otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class ItemFormStyle46Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView title;

  /**
   * Filled from the view with layout ID titlelayout, whose casing differs from this field name.
   */
  @NonNull
  public final LinearLayout titleLayout;

  private ItemFormStyle46Binding(@NonNull LinearLayout rootView, @NonNull ImageView leftImage,
      @NonNull TextView message, @NonNull ImageView rightImage, @NonNull TextView title,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.message = message;
    this.rightImage = rightImage;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormStyle46Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, in the order leftImage, message, rightImage, title,
    // titlelayout; a break leaves it at the first missing one.
    missingId: {
      id = R.id.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The view must be a LinearLayout; another view class with this ID fails the assignment with
      // a ClassCastException.
      id = R.id.titlelayout;
      LinearLayout titlelayout = ViewBindings.findChildViewById(rootView, id);
      if (titlelayout == null) {
        break missingId;
      }

      return new ItemFormStyle46Binding((LinearLayout) rootView, leftImage, message, rightImage,
          title, titlelayout);
    }
    // Example: if both rightImage and title are absent, id is R.id.rightImage because that lookup
    // runs first, and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemFormStyle46Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormStyle46Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the new root; when attachToParent is true, addView attaches
    // it and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_form_style46, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
