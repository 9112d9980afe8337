/*
 * Gives typed access to eleven child views of the vip_member layout under a RelativeLayout root,
 * two of them ExpandableHeightGridView fields. The inflate overloads inflate the layout and pass
 * the root to bind. bind resolves each child by id in a fixed order and constructs the binding
 * only after all eleven are present; otherwise it throws with the resource name of the first
 * missing id. Holds no other state, so bind can also wrap a view of this layout inflated
 * elsewhere.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.zone.style.view.ExpandableHeightGridView;

/**
 * Created only inside bind through the private constructor, so all public fields stay non-null for
 * the binding's whole life.
 */
public final class VipMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UserHeadView avatar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView name;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * Here orders is an ExpandableHeightGridView, unlike the RecyclerView of the same name in
   * VipMember2Binding, so code written for one layout's orders does not carry over.
   */
  @NonNull
  public final ExpandableHeightGridView orders;

  @NonNull
  public final TextView pay;

  @NonNull
  public final LinearLayout payCheck;

  @NonNull
  public final TextView payTip;

  @NonNull
  public final ExpandableHeightGridView paywayList;

  @NonNull
  public final LinearLayout vipPrivilege;

  /**
   * Parameter order must match bind's constructor call; several parameters share a type, so a swap
   * would still compile.
   */
  private VipMemberBinding(@NonNull RelativeLayout rootView, @NonNull UserHeadView avatar,
      @NonNull LinearLayout linearLayout, @NonNull TextView message, @NonNull TextView name,
      @NonNull NavigationBar navigationBar, @NonNull ExpandableHeightGridView orders,
      @NonNull TextView pay, @NonNull LinearLayout payCheck, @NonNull TextView payTip,
      @NonNull ExpandableHeightGridView paywayList, @NonNull LinearLayout vipPrivilege) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.linearLayout = linearLayout;
    this.message = message;
    this.name = name;
    this.navigationBar = navigationBar;
    this.orders = orders;
    this.pay = pay;
    this.payCheck = payCheck;
    this.payTip = payTip;
    this.paywayList = paywayList;
    this.vipPrivilege = vipPrivilege;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, returned with its concrete RelativeLayout type.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return this.rootView;
  }

  /**
   * Shortcut with no parent: the view is not attached, and its root layout parameters are not
   * built against any container.
   */
  @NonNull
  public static VipMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout parameters and the add
    // is done by hand below; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.vip_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a RelativeLayout root containing all eleven ids; pay_check and payway_list map to
   * payCheck and paywayList.
   */
  @NonNull
  public static VipMemberBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      id = R.id.avatar;
      UserHeadView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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
      ExpandableHeightGridView orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pay_check;
      LinearLayout payCheck = ViewBindings.findChildViewById(rootView, id);
      if (payCheck == null) {
        break missingId;
      }

      id = R.id.payTip;
      TextView payTip = ViewBindings.findChildViewById(rootView, id);
      if (payTip == null) {
        break missingId;
      }

      id = R.id.payway_list;
      ExpandableHeightGridView paywayList = ViewBindings.findChildViewById(rootView, id);
      if (paywayList == null) {
        break missingId;
      }

      id = R.id.vip_privilege;
      LinearLayout vipPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (vipPrivilege == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null; the cast comes last and throws
      // ClassCastException if the root is not a RelativeLayout.
      return new VipMemberBinding((RelativeLayout) rootView, avatar, linearLayout, message, name,
          navigationBar, orders, pay, payCheck, payTip, paywayList, vipPrivilege);
    }
    // Reached only through a break, with id left at the first view not found; e.g. a missing
    // pay_check leaves id at that id, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
