/*
 * Gives typed access to the views of the layout_chapter_pay_new_vip_2 layout. Both inflate
 * overloads inflate that layout and pass its root to bind. bind looks up six required child views
 * by id in a fixed order and returns a binding that keeps them in final fields. If any view is
 * absent, it throws instead, naming the first id it did not find. getRoot returns the root so a
 * caller can place or show it.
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
import com.tormelin.widgets.SpaceView;

public final class LayoutChapterPayNewVip2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final SpaceView bg;

  @NonNull
  public final TextView corner;

  @NonNull
  public final SpaceView iconVip;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  public LayoutChapterPayNewVip2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull SpaceView bg, @NonNull TextView corner,
      @NonNull SpaceView iconVip, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.bg = bg;
    this.corner = corner;
    this.iconVip = iconVip;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayNewVip2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayNewVip2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the root is added by hand below. This way bind always gets
    // the layout's own root rather than the parent, while a non-null parent still supplies the
    // root's layout params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_chapter_pay_new_vip_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayNewVip2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from this labelled block skips the return and falls through to the throw, with id
    // still holding the failed lookup. For example, if corner and title are both absent, lookups
    // stop at corner and only corner is reported.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.corner;
      TextView corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.icon_vip;
      SpaceView iconVip = ViewBindings.findChildViewById(rootView, id);
      if (iconVip == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutChapterPayNewVip2Binding((ConstraintLayout) rootView, action, bg, corner,
          iconVip, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
