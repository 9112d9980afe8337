/*
 * Wraps style_detail_hero_area, a LinearLayout root with a StyleHeroView and two TextViews.
 * inflate feeds the tree to bind, which looks up hero, html_right and login in that order. bind
 * stops at the first missing view and throws naming it; otherwise it returns a binding whose three
 * fields hold the found views.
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
import com.tormelin.zone.style.view.StyleHeroView;

public final class StyleDetailHeroAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StyleHeroView hero;

  @NonNull
  public final TextView htmlRight;

  @NonNull
  public final TextView login;

  private StyleDetailHeroAreaBinding(@NonNull LinearLayout rootView, @NonNull StyleHeroView hero,
      @NonNull TextView htmlRight, @NonNull TextView login) {
    this.rootView = rootView;
    this.hero = hero;
    this.htmlRight = htmlRight;
    this.login = login;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleDetailHeroAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleDetailHeroAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and the parent is used only for layout parameters; a true
    // flag needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.style_detail_hero_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleDetailHeroAreaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With hero present but html_right missing, the break leaves id at R.id.html_right, login is
    // not searched, and the message names html_right.
    missingId: {
      id = R.id.hero;
      StyleHeroView hero = ViewBindings.findChildViewById(rootView, id);
      if (hero == null) {
        break missingId;
      }

      id = R.id.html_right;
      TextView htmlRight = ViewBindings.findChildViewById(rootView, id);
      if (htmlRight == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new StyleDetailHeroAreaBinding((LinearLayout) rootView, hero, htmlRight, login);
    }
    // getResourceName turns the ID into its package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
