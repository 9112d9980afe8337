/*
 * Wraps style66_item_layout, a LinearLayout root that must contain a TagFlowLayout with ID tags.
 * inflate creates the tree, and bind finds and checks tags. A binding is returned only when tags
 * exists, and the tags field hands that view to callers with no setup done here.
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
import com.tormelin.zone.adapter.creator.widget.TagFlowLayout;

public final class Style66ItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TagFlowLayout tags;

  private Style66ItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TagFlowLayout tags) {
    this.rootView = rootView;
    this.tags = tags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Style66ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Style66ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; a true attach flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.style66_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Style66ItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This is the single lookup, so a missing tags view makes the message below name R.id.tags.
      id = R.id.tags;
      TagFlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // A root of any other type than LinearLayout throws ClassCastException here.
      return new Style66ItemLayoutBinding((LinearLayout) rootView, tags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
