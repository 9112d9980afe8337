/*
 * Wraps the sign_in_book_shelf_right layout so callers get its ConstraintLayout root and three
 * required TextViews as typed fields instead of looking them up by ID. Callers either inflate the
 * layout through one of the inflate overloads, which end in bind, or pass an already inflated view
 * straight to bind. bind is where every child is found and checked, so a binding object only
 * exists when all three views were present.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class SignInBookShelfRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionSign2;

  @NonNull
  public final TextView rightNumNew;

  @NonNull
  public final TextView styleNewRightTitle;

  private SignInBookShelfRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionSign2, @NonNull TextView rightNumNew,
      @NonNull TextView styleNewRightTitle) {
    this.rootView = rootView;
    this.actionSign2 = actionSign2;
    this.rightNumNew = rightNumNew;
    this.styleNewRightTitle = styleNewRightTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBookShelfRightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInBookShelfRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand below, so the parent only supplies layout
    // parameters here. If attachToParent is true and parent is null, the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.sign_in_book_shelf_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInBookShelfRightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so after a break id holds the first
    // missing view's ID. For example, if right_num_new is absent, style_new_right_title is never
    // searched and the message names right_num_new.
    missingId: {
      id = R.id.action_sign_2;
      TextView actionSign2 = ViewBindings.findChildViewById(rootView, id);
      if (actionSign2 == null) {
        break missingId;
      }

      id = R.id.right_num_new;
      TextView rightNumNew = ViewBindings.findChildViewById(rootView, id);
      if (rightNumNew == null) {
        break missingId;
      }

      id = R.id.style_new_right_title;
      TextView styleNewRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (styleNewRightTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new SignInBookShelfRightBinding((ConstraintLayout) rootView, actionSign2, rightNumNew,
          styleNewRightTitle);
    }
    // Turns the numeric ID that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
