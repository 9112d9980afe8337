/*
 * Holds typed references to the two children of the layout_background_choose_item tree: a
 * SquareView field color and a TextView field text, under a RelativeLayout root. inflate creates
 * the tree and passes it to bind. bind resolves both ids and throws if either is missing; the
 * resulting object only stores the references.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.setting.color.SquareView;

public final class LayoutBackgroundChooseItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareView color;

  @NonNull
  public final TextView text;

  private LayoutBackgroundChooseItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SquareView color, @NonNull TextView text) {
    this.rootView = rootView;
    this.color = color;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackgroundChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackgroundChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the call fails at addView, because the inflater
    // itself never attaches.
    View root = inflater.inflate(R.layout.layout_background_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackgroundChooseItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.color;
      SquareView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The root cast throws ClassCastException if the
      // layout's top element is not a RelativeLayout.
      return new LayoutBackgroundChooseItemBinding((RelativeLayout) rootView, color, text);
    }
    // color is checked before text, so the id assigned last before the break names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
