/*
 * Holds the views of item_form_special_topic: a root LinearLayout, an ImageView image, a
 * SmartTextView introduce and a TextView title. inflate builds the tree, and bind fills the fields
 * through the private constructor only when all three children are present. Otherwise bind throws
 * a NullPointerException that names the first missing ID.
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
import com.tormelin.common.view.SmartTextView;

public final class ItemFormSpecialTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SmartTextView introduce;

  @NonNull
  public final TextView title;

  private ItemFormSpecialTopicBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull SmartTextView introduce, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.introduce = introduce;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormSpecialTopicBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup in the order image, introduce, title, so a break leaves it
    // at the first absent view.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.introduce;
      // The result is assigned to a SmartTextView, so a child with this ID of an unrelated view
      // class fails with a ClassCastException rather than yielding null.
      SmartTextView introduce = ViewBindings.findChildViewById(rootView, id);
      if (introduce == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemFormSpecialTopicBinding((LinearLayout) rootView, image, introduce, title);
    }
    // Example: with no introduce child, the message reads "Missing required view with ID: " plus a
    // name of the form package:id/introduce.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemFormSpecialTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormSpecialTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, attaches only on request (which then needs a non-null parent), and
    // binds the new root.
    View root = inflater.inflate(R.layout.item_form_special_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
