/*
 * Wraps the vip_member_pay_way_item_layout layout, a LinearLayout root holding a plain View, two
 * ImageViews and a TextView, as one object with typed fields. inflate passes the new root to bind.
 * bind finds the four children by id in order and returns a binding only when all of them exist;
 * otherwise it throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class VipMemberPayWayItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so the child with id line may be any view class.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView typeCheck;

  @NonNull
  public final ImageView typeImg;

  @NonNull
  public final TextView typeText;

  private VipMemberPayWayItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull ImageView typeCheck, @NonNull ImageView typeImg, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.line = line;
    this.typeCheck = typeCheck;
    this.typeImg = typeImg;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same root as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return this.rootView;
  }

  @NonNull
  public static VipMemberPayWayItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent can supply layout parameters; when attachToParent is
   * true the view is then added by hand, which needs a non-null parent.
   */
  @NonNull
  public static VipMemberPayWayItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_member_pay_way_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing line, type_check, type_img and type_text; otherwise
   * the cast at construction throws ClassCastException.
   */
  @NonNull
  public static VipMemberPayWayItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.type_check;
      ImageView typeCheck = ViewBindings.findChildViewById(rootView, id);
      if (typeCheck == null) {
        break missingId;
      }

      id = R.id.type_img;
      ImageView typeImg = ViewBindings.findChildViewById(rootView, id);
      if (typeImg == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      return new VipMemberPayWayItemLayoutBinding((LinearLayout) rootView, line, typeCheck, typeImg,
          typeText);
    }
    // id still holds the lookup that failed; e.g. it is type_img if line and type_check were found
    // but type_img was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
