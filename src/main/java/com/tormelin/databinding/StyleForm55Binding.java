/*
 * Wraps style_form_55, a LinearLayout root with a UserHeadView and three TextViews: avatar, jump,
 * label and name. The inflate overloads create the tree and pass it to bind, which checks the four
 * IDs in that order. It either builds the binding from all of them or throws for the first one it
 * could not find. The class keeps no state beyond the found view references.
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
import com.tormelin.UserHeadView;

public final class StyleForm55Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UserHeadView avatar;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView name;

  private StyleForm55Binding(@NonNull LinearLayout rootView, @NonNull UserHeadView avatar,
      @NonNull TextView jump, @NonNull TextView label, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.jump = jump;
    this.label = label;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleForm55Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleForm55Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added below only when asked; attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.style_form_55, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleForm55Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Four checks share one id variable. For example, if only name is absent, the first three
    // lookups pass, id ends as R.id.name, and that is the ID reported.
    missingId: {
      id = R.id.avatar;
      UserHeadView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.jump;
      TextView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all four views exist; a root of another type throws ClassCastException
      // here.
      return new StyleForm55Binding((LinearLayout) rootView, avatar, jump, label, name);
    }
    // The resource name of the failed ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
