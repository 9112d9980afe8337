/*
 * Wraps style_gift_form_new, a LinearLayout root with an ImageView, two TextViews and a
 * UserHeadView, looked up as img_gift, user_gift, user_head, user_name. inflate leads to bind,
 * which throws for the first missing ID and otherwise returns a binding. contentLayout is not
 * looked up: bind sets it to the root view, so it and getRoot give the same LinearLayout.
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
import com.tormelin.UserHeadView;

public final class StyleGiftFormNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgGift;

  /**
   * Refers to the same view as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView userGift;

  @NonNull
  public final UserHeadView userHead;

  @NonNull
  public final TextView userName;

  private StyleGiftFormNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgGift,
      @NonNull LinearLayout contentLayout, @NonNull TextView userGift,
      @NonNull UserHeadView userHead, @NonNull TextView userName) {
    this.rootView = rootView;
    this.imgGift = imgGift;
    this.contentLayout = contentLayout;
    this.userGift = userGift;
    this.userHead = userHead;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleGiftFormNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleGiftFormNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by addView below and fails
    // with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.style_gift_form_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleGiftFormNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which ID is reported. If both img_gift and user_name are missing, only
    // img_gift is named because the block is left at the first failure.
    missingId: {
      id = R.id.img_gift;
      ImageView imgGift = ViewBindings.findChildViewById(rootView, id);
      if (imgGift == null) {
        break missingId;
      }

      // This cast comes after the img_gift check. With img_gift missing, the NullPointerException
      // for it is thrown before a wrong root type could surface as ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.user_gift;
      TextView userGift = ViewBindings.findChildViewById(rootView, id);
      if (userGift == null) {
        break missingId;
      }

      id = R.id.user_head;
      UserHeadView userHead = ViewBindings.findChildViewById(rootView, id);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object as contentLayout.
      return new StyleGiftFormNewBinding((LinearLayout) rootView, imgGift, contentLayout, userGift,
          userHead, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
