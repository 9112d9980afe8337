/*
 * Wraps the style16_item_layout layout: a LinearLayout root with a RecyclerView, an ImageView and
 * a TextView, all required. Inflation goes through inflate, which passes the tree to bind. bind
 * searches for the three IDs in the fixed order children, like, like_text and builds the binding
 * only when every one was found; otherwise it throws naming the first absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class Style16ItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView children;

  @NonNull
  public final ImageView like;

  @NonNull
  public final TextView likeText;

  private Style16ItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView children, @NonNull ImageView like, @NonNull TextView likeText) {
    this.rootView = rootView;
    this.children = children;
    this.like = like;
    this.likeText = likeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Style16ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Style16ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent gives layout parameters only; attaching is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.style16_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Style16ItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if the tree has children and like_text but no like, the like lookup breaks out
    // with id holding R.id.like, and like_text is never searched.
    missingId: {
      id = R.id.children;
      RecyclerView children = ViewBindings.findChildViewById(rootView, id);
      if (children == null) {
        break missingId;
      }

      id = R.id.like;
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.like_text;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new Style16ItemLayoutBinding((LinearLayout) rootView, children, like, likeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
