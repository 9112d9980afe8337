/*
 * Holds direct references to nineteen child views of the vip_member2 layout under a RelativeLayout
 * root, so callers reach them as fields instead of repeating id lookups. Either inflate overload
 * inflates the layout and hands the new root to bind. bind looks up each child by id in a fixed
 * order and builds the binding only when all of them are found; otherwise it throws with the name
 * of the first missing id. The instance keeps no state beyond these final references, so bind can
 * also be called directly on an already inflated view of this layout.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.common.view.NavigationBar;

/**
 * Instances come only from bind, through the private constructor, so every field below is non-null
 * once a binding exists.
 */
public final class VipMember2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UserHeadView avatar;

  @NonNull
  public final TextView buy;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView name;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final RecyclerView orders;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView payTip;

  @NonNull
  public final TextView policy1;

  /**
   * Filled from the view with id policy1_; policy1 holds a different view.
   */
  @NonNull
  public final TextView policy1Alt;

  @NonNull
  public final TextView policy2;

  /**
   * Filled from the view with id policy2_, separate from policy2.
   */
  @NonNull
  public final TextView policy2Alt;

  @NonNull
  public final TextView policy3;

  @NonNull
  public final TextView serviceContentTv;

  @NonNull
  public final TextView signCardContent;

  @NonNull
  public final TextView signCardTitle;

  @NonNull
  public final LinearLayout vipPrivilege;

  /**
   * Takes the views in the same order that bind resolves them; since many arguments share the
   * TextView type, swapping two would still compile and bind the wrong views.
   */
  private VipMember2Binding(@NonNull RelativeLayout rootView, @NonNull UserHeadView avatar,
      @NonNull TextView buy, @NonNull TextView desc, @NonNull LinearLayout linearLayout,
      @NonNull TextView message, @NonNull TextView name, @NonNull NavigationBar navigationBar,
      @NonNull RecyclerView orders, @NonNull TextView pay, @NonNull TextView payTip,
      @NonNull TextView policy1, @NonNull TextView policy1Alt, @NonNull TextView policy2,
      @NonNull TextView policy2Alt, @NonNull TextView policy3, @NonNull TextView serviceContentTv,
      @NonNull TextView signCardContent, @NonNull TextView signCardTitle,
      @NonNull LinearLayout vipPrivilege) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buy = buy;
    this.desc = desc;
    this.linearLayout = linearLayout;
    this.message = message;
    this.name = name;
    this.navigationBar = navigationBar;
    this.orders = orders;
    this.pay = pay;
    this.payTip = payTip;
    this.policy1 = policy1;
    this.policy1Alt = policy1Alt;
    this.policy2 = policy2;
    this.policy2Alt = policy2Alt;
    this.policy3 = policy3;
    this.serviceContentTv = serviceContentTv;
    this.signCardContent = signCardContent;
    this.signCardTitle = signCardTitle;
    this.vipPrivilege = vipPrivilege;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as RelativeLayout so callers need no cast.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return this.rootView;
  }

  /**
   * Inflates with no parent, so the layout's root has no parent to build its layout parameters
   * from, and the result is left unattached.
   */
  @NonNull
  public static VipMember2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipMember2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters from
    // parent without adding the view; the add happens below only when asked, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.vip_member2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout that holds every listed id; a missing child ends in a
   * NullPointerException naming that id, and a root of another type makes the final cast throw
   * ClassCastException.
   */
  @NonNull
  public static VipMember2Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      id = R.id.avatar;
      UserHeadView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.buy;
      TextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.orders;
      RecyclerView orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.payTip;
      TextView payTip = ViewBindings.findChildViewById(rootView, id);
      if (payTip == null) {
        break missingId;
      }

      id = R.id.policy1;
      TextView policy1 = ViewBindings.findChildViewById(rootView, id);
      if (policy1 == null) {
        break missingId;
      }

      // The id policy1_ feeds the field policy1Alt; the same pairing holds for policy2_ and
      // policy2Alt below.
      id = R.id.policy1_;
      TextView policy1Alt = ViewBindings.findChildViewById(rootView, id);
      if (policy1Alt == null) {
        break missingId;
      }

      id = R.id.policy2;
      TextView policy2 = ViewBindings.findChildViewById(rootView, id);
      if (policy2 == null) {
        break missingId;
      }

      id = R.id.policy2_;
      TextView policy2Alt = ViewBindings.findChildViewById(rootView, id);
      if (policy2Alt == null) {
        break missingId;
      }

      id = R.id.policy3;
      TextView policy3 = ViewBindings.findChildViewById(rootView, id);
      if (policy3 == null) {
        break missingId;
      }

      id = R.id.service_content_tv;
      TextView serviceContentTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceContentTv == null) {
        break missingId;
      }

      id = R.id.sign_card_content;
      TextView signCardContent = ViewBindings.findChildViewById(rootView, id);
      if (signCardContent == null) {
        break missingId;
      }

      id = R.id.sign_card_title;
      TextView signCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (signCardTitle == null) {
        break missingId;
      }

      id = R.id.vip_privilege;
      LinearLayout vipPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (vipPrivilege == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view, so no null goes into the
      // constructor.
      return new VipMember2Binding((RelativeLayout) rootView, avatar, buy, desc, linearLayout,
          message, name, navigationBar, orders, pay, payTip, policy1, policy1Alt, policy2,
          policy2Alt, policy3, serviceContentTv, signCardContent, signCardTitle, vipPrivilege);
    }
    // Runs only after a break, with id holding the last id tried; e.g. if avatar and buy are found
    // but desc is not, id is the desc id and the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
