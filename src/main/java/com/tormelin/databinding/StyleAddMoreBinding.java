/*
 * Wraps style_add_more: a LinearLayout root with two TextViews and a UserHeadView, looked up in
 * the order tv_user_gift, tv_user_name, user_head. inflate leads to bind, which stops at the first
 * absent ID and throws, so a returned binding has every field set. The contentLayout field gets no
 * lookup of its own: bind assigns it the root view itself.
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

public final class StyleAddMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView userGift;

  @NonNull
  public final TextView userName;

  @NonNull
  public final UserHeadView userHead;

  private StyleAddMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull TextView userGift, @NonNull TextView userName, @NonNull UserHeadView userHead) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.userGift = userGift;
    this.userName = userName;
    this.userHead = userHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleAddMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleAddMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below; with attachToParent true the parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.style_add_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleAddMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when all children are present.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The field names drop the tv_ prefix: userGift comes from tv_user_gift and userName from
      // tv_user_name.
      id = R.id.tv_user_gift;
      TextView userGift = ViewBindings.findChildViewById(rootView, id);
      if (userGift == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_head;
      UserHeadView userHead = ViewBindings.findChildViewById(rootView, id);
      if (userHead == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; rootView and contentLayout are passed as the
      // same view.
      return new StyleAddMoreBinding((LinearLayout) rootView, contentLayout, userGift, userName,
          userHead);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
