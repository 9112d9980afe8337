/*
 * Gives typed access to the views of the list_item_credit_task layout: a LinearLayout root holding
 * four TextViews and one ImageView. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up each required child by id in a fixed order and either builds the binding
 * or throws, naming the first id it could not find. getRoot returns the same root that bind
 * received, so the binding and its view tree stay paired.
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

public final class ListItemCreditTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView text;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * child for null.
   */
  private ListItemCreditTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView action,
                                    @NonNull ImageView imageView, @NonNull TextView progress,
                                    @NonNull TextView subTitle, @NonNull TextView text) {
    this.rootView = rootView;
    this.action = action;
    this.imageView = imageView;
    this.progress = progress;
    this.subTitle = subTitle;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreditTaskBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout parameters;
    // adding happens below through addView. With attachToParent true the parent must be non-null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_credit_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreditTaskBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ListItemCreditTaskBinding((LinearLayout) rootView, action, imageView, progress,
          subTitle, text);
    }
    // Example: if action and imageView are found but progress is not, id still holds
    // R.id.progress, sub_title and text are never searched, and the message ends with the full
    // resource name of progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
