/*
 * Holds the IconView and ScrollingTextView of a style_linear_scroll_item tree under its
 * LinearLayout root. The inflate overloads create the tree, attaching it by hand only when asked,
 * and delegate to bind. bind looks up icon first and then text, and the first one absent is named
 * in the thrown NullPointerException.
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
import com.tormelin.widgets.ScrollingTextView;
import com.tormelin.zone.style.view.IconView;

public final class StyleLinearScrollItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final IconView icon;

  @NonNull
  public final ScrollingTextView text;

  private StyleLinearScrollItemBinding(@NonNull LinearLayout rootLayout, @NonNull IconView icon,
      @NonNull ScrollingTextView text) {
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static StyleLinearScrollItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleLinearScrollItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of parent's type.
    // addView below then requires parent to be non-null.
    View root = inflater.inflate(R.layout.style_linear_scroll_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleLinearScrollItemBinding bind(@NonNull View rootView) {
    // Keeps the id currently being looked up so the failure path can report it.
    int id;
    missingId: {
      id = R.id.icon;
      IconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      ScrollingTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Both children were found. The cast fails with ClassCastException if the root is not a
      // LinearLayout.
      return new StyleLinearScrollItemBinding((LinearLayout) rootView, icon, text);
    }
    // Only reached by a break, so id is the first missing one, for example the text id when icon
    // was found but text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
