/*
 * Binds layout_changxiang_vip_item, whose root is a FrameLayout, to eight required child views.
 * inflate builds the tree and forwards it to bind. bind resolves each id below the root and builds
 * the binding only when all eight are present. The child field root is a RelativeLayout found by
 * R.id.root and is a different object from the FrameLayout that getRoot() returns.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.UserHeadView;

public final class LayoutChangxiangVipItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final ImageView conner;

  @NonNull
  public final TextView expireText;

  @NonNull
  public final FrameLayout panelOpen;

  /**
   * Distinct from rootView: getRoot() gives the outer FrameLayout, and this field gives the
   * RelativeLayout with id root inside it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView subTitle;

  /**
   * Typed as UserHeadView, so a view of another class under user_info_view makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final UserHeadView userInfoView;

  private LayoutChangxiangVipItemBinding(@NonNull FrameLayout rootView, @NonNull TextView account,
      @NonNull TextView btnOpen, @NonNull ImageView conner, @NonNull TextView expireText,
      @NonNull FrameLayout panelOpen, @NonNull RelativeLayout root, @NonNull TextView subTitle,
      @NonNull UserHeadView userInfoView) {
    this.rootView = rootView;
    this.account = account;
    this.btnOpen = btnOpen;
    this.conner = conner;
    this.expireText = expireText;
    this.panelOpen = panelOpen;
    this.root = root;
    this.subTitle = subTitle;
    this.userInfoView = userInfoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangxiangVipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangxiangVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the item's own tree is created here. Attaching happens below, so parent supplies layout
    // params even when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_changxiang_vip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangxiangVipItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Order matters only for the error: the first absent id in this sequence, starting at account
    // and ending at user_info_view, is the one reported.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.btn_open;
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.conner;
      ImageView conner = ViewBindings.findChildViewById(rootView, id);
      if (conner == null) {
        break missingId;
      }

      id = R.id.expireText;
      TextView expireText = ViewBindings.findChildViewById(rootView, id);
      if (expireText == null) {
        break missingId;
      }

      id = R.id.panel_open;
      FrameLayout panelOpen = ViewBindings.findChildViewById(rootView, id);
      if (panelOpen == null) {
        break missingId;
      }

      id = R.id.root;
      // This local root is the child RelativeLayout, not the inflated top view that inflate also
      // calls root.
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      UserHeadView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      return new LayoutChangxiangVipItemBinding((FrameLayout) rootView, account, btnOpen, conner,
          expireText, panelOpen, root, subTitle, userInfoView);
    }
    // Example: with subTitle and user_info_view both absent, the break happens at subTitle, so
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
