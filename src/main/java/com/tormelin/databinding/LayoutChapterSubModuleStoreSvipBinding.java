/*
 * Gives typed access to the twelve required views of the layout_chapter_sub_module_store_svip
 * layout, plus its ConstraintLayout root. inflate creates the layout and delegates to bind. bind
 * checks each id in turn and either builds the binding from all twelve views or throws a
 * NullPointerException naming the first absent id. Nothing is looked up again after construction.
 * Every field is final and is read directly by callers.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.widgets.SpaceView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class LayoutChapterSubModuleStoreSvipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final RoundedImageView bg;

  /**
   * Typed only as View, so the lookup accepts whatever view class carries the bg_high_light id.
   */
  @NonNull
  public final View bgHighLight;

  @NonNull
  public final TextView corner;

  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final LinearLayout groupCorner;

  @NonNull
  public final ImageView hint;

  /**
   * Also typed as plain View; any view class with the hint_delegate_click id satisfies the lookup.
   */
  @NonNull
  public final View hintDelegateClick;

  @NonNull
  public final ImageView iconSvip;

  @NonNull
  public final SpaceView mask;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  public LayoutChapterSubModuleStoreSvipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull RoundedImageView bg, @NonNull View bgHighLight,
      @NonNull TextView corner, @NonNull CustomCountDowView countDown,
      @NonNull LinearLayout groupCorner, @NonNull ImageView hint,
      @NonNull View hintDelegateClick, @NonNull ImageView iconSvip, @NonNull SpaceView mask,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.bg = bg;
    this.bgHighLight = bgHighLight;
    this.corner = corner;
    this.countDown = countDown;
    this.groupCorner = groupCorner;
    this.hint = hint;
    this.hintDelegateClick = hintDelegateClick;
    this.iconSvip = iconSvip;
    this.mask = mask;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterSubModuleStoreSvipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterSubModuleStoreSvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens afterwards via addView so that bind receives the
    // inflated root itself. A non-null parent still shapes the root's layout params.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_chapter_sub_module_store_svip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterSubModuleStoreSvipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The lookups run in constructor-argument order, and each failure breaks straight to the throw
    // below. That order decides which id is reported. For example, if hint, mask and title are all
    // absent, the message names hint and the later lookups never run.
    missingId: {
      id = R.id.action;
      // findChildViewById's generic return is assigned to the declared type. A view with this id
      // but of another class fails with ClassCastException here, not with the missing-view
      // exception.
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bg;
      RoundedImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_high_light;
      View bgHighLight = ViewBindings.findChildViewById(rootView, id);
      if (bgHighLight == null) {
        break missingId;
      }

      id = R.id.corner;
      TextView corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.count_down;
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.group_corner;
      LinearLayout groupCorner = ViewBindings.findChildViewById(rootView, id);
      if (groupCorner == null) {
        break missingId;
      }

      id = R.id.hint;
      ImageView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.hint_delegate_click;
      View hintDelegateClick = ViewBindings.findChildViewById(rootView, id);
      if (hintDelegateClick == null) {
        break missingId;
      }

      id = R.id.icon_svip;
      ImageView iconSvip = ViewBindings.findChildViewById(rootView, id);
      if (iconSvip == null) {
        break missingId;
      }

      id = R.id.mask;
      SpaceView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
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

      // Reached only when all twelve lookups returned non-null. The root must be a
      // ConstraintLayout, or this cast throws.
      return new LayoutChapterSubModuleStoreSvipBinding((ConstraintLayout) rootView, action, bg,
          bgHighLight, corner, countDown, groupCorner, hint, hintDelegateClick, iconSvip, mask,
          subTitle, title);
    }
    // id still holds the value set just before the failed lookup, so the name matches the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
