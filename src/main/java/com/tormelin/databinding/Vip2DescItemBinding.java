/*
 * Binds a vip2_desc_item tree with a LinearLayout root, a TextView desc and two plain views,
 * leftPoint and rightPoint. The inflate overloads create the tree and delegate to bind. bind looks
 * up the three children in order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class Vip2DescItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView desc;

  /**
   * Typed as plain View, so any kind of view carrying the left_point id satisfies the lookup.
   */
  @NonNull
  public final View leftPoint;

  @NonNull
  public final View rightPoint;

  private Vip2DescItemBinding(@NonNull LinearLayout rootLayout, @NonNull TextView desc,
      @NonNull View leftPoint, @NonNull View rightPoint) {
    this.rootLayout = rootLayout;
    this.desc = desc;
    this.leftPoint = leftPoint;
    this.rightPoint = rightPoint;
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
  public static Vip2DescItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Vip2DescItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params. The addView below needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.vip2_desc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Vip2DescItemBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, which the failure path turns into a name.
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The field leftPoint maps to the id left_point, and rightPoint below maps to right_point.
      id = R.id.left_point;
      View leftPoint = ViewBindings.findChildViewById(rootView, id);
      if (leftPoint == null) {
        break missingId;
      }

      id = R.id.right_point;
      View rightPoint = ViewBindings.findChildViewById(rootView, id);
      if (rightPoint == null) {
        break missingId;
      }

      // All three children were found. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new Vip2DescItemBinding((LinearLayout) rootView, desc, leftPoint, rightPoint);
    }
    // For example, when desc and left_point are found but right_point is not, the message names
    // right_point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
