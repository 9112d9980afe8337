/*
 * Inflates the activity_vip_subscribe layout and keeps a final, typed reference to each required
 * child view, including a go_vip text view and a bg_vip image view. Each inflate overload produces
 * a root and passes it to bind. bind finds every child by id, throws naming the first absent one,
 * and otherwise calls the private constructor with all of them at once. The pay panel is kept as a
 * ViewStub, so its inflated contents are not part of this binding.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.widgets.AdapterHeightImageView;
import com.tormelin.zone.style.view.ExpandableHeightListView;

public final class ActivityVipSubscribeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; the layout's outermost element must therefore
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final UserHeadView avatar;

  @NonNull
  public final AdapterHeightImageView bgVip;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView goVip;

  @NonNull
  public final TextView name;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final NestedScrollView nestScroll;

  /**
   * Points at the ViewStub itself. After ViewStub.inflate() the stub leaves the hierarchy and is
   * replaced, so this field no longer refers to anything on screen.
   */
  @NonNull
  public final ViewStub panelPayGoogleHuaweiStub;

  @NonNull
  public final ExpandableHeightListView rules;

  @NonNull
  public final TextView signCardPlusTitle;

  @NonNull
  public final TextView signCardTitle;

  @NonNull
  public final RecyclerView signCards;

  @NonNull
  public final TextView signCardsDesc;

  @NonNull
  public final RecyclerView signCardsPlus;

  @NonNull
  public final TextView signCardsPlusDesc;

  @NonNull
  public final LinearLayout userInfo;

  /**
   * Reachable only from bind, which has already rejected any missing view; the constructor just
   * stores references.
   */
  private ActivityVipSubscribeBinding(@NonNull LinearLayout rootLayout, @NonNull UserHeadView avatar,
      @NonNull AdapterHeightImageView bgVip, @NonNull TextView describe, @NonNull TextView goVip,
      @NonNull TextView name, @NonNull NavigationBar navigationBar,
      @NonNull NestedScrollView nestScroll, @NonNull ViewStub panelPayGoogleHuaweiStub,
      @NonNull ExpandableHeightListView rules, @NonNull TextView signCardPlusTitle,
      @NonNull TextView signCardTitle, @NonNull RecyclerView signCards,
      @NonNull TextView signCardsDesc, @NonNull RecyclerView signCardsPlus,
      @NonNull TextView signCardsPlusDesc, @NonNull LinearLayout userInfo) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.bgVip = bgVip;
    this.describe = describe;
    this.goVip = goVip;
    this.name = name;
    this.navigationBar = navigationBar;
    this.nestScroll = nestScroll;
    this.panelPayGoogleHuaweiStub = panelPayGoogleHuaweiStub;
    this.rules = rules;
    this.signCardPlusTitle = signCardPlusTitle;
    this.signCardTitle = signCardTitle;
    this.signCards = signCards;
    this.signCardsDesc = signCardsDesc;
    this.signCardsPlus = signCardsPlus;
    this.signCardsPlusDesc = signCardsPlusDesc;
    this.userInfo = userInfo;
  }

  /**
   * Returns the root already typed as LinearLayout; it is the same object as getRoot.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * No parent, so no container layout params and no attachment; the caller adds getRoot() wherever
   * it belongs.
   */
  @NonNull
  public static ActivityVipSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the inflater layout params to apply even without attaching. With attachToParent
   * true, a null parent fails at addView.
   */
  @NonNull
  public static ActivityVipSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout root instead of parent; attaching,
    // when asked for, follows by hand.
    View root = inflater.inflate(R.layout.activity_vip_subscribe, parent, false);
    if (attachToParent) {
      // The root is added to parent before bind runs, so a failed lookup throws with the root
      // already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a root that has already been inflated. It must be a LinearLayout holding every id below,
   * or this throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityVipSubscribeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, leaving the missing view's id in id and
    // skipping every later lookup. The code after the block turns that id into an exception.
    missingId: {
      id = R.id.avatar;
      // Only the children of rootView are searched. Assigning the generic result casts it, so a
      // view with this id but another class throws ClassCastException rather than breaking.
      UserHeadView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_vip;
      AdapterHeightImageView bgVip = ViewBindings.findChildViewById(rootView, id);
      if (bgVip == null) {
        break missingId;
      }

      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.go_vip;
      TextView goVip = ViewBindings.findChildViewById(rootView, id);
      if (goVip == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.nest_scroll;
      NestedScrollView nestScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestScroll == null) {
        break missingId;
      }

      id = R.id.panel_pay_google_huawei_stub;
      // Present only until the stub is inflated, so bind must run before that happens.
      ViewStub panelPayGoogleHuaweiStub = ViewBindings.findChildViewById(rootView, id);
      if (panelPayGoogleHuaweiStub == null) {
        break missingId;
      }

      id = R.id.rules;
      ExpandableHeightListView rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
        break missingId;
      }

      id = R.id.sign_card_plus_title;
      TextView signCardPlusTitle = ViewBindings.findChildViewById(rootView, id);
      if (signCardPlusTitle == null) {
        break missingId;
      }

      id = R.id.sign_card_title;
      TextView signCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (signCardTitle == null) {
        break missingId;
      }

      id = R.id.sign_cards;
      RecyclerView signCards = ViewBindings.findChildViewById(rootView, id);
      if (signCards == null) {
        break missingId;
      }

      id = R.id.sign_cards_desc;
      TextView signCardsDesc = ViewBindings.findChildViewById(rootView, id);
      if (signCardsDesc == null) {
        break missingId;
      }

      id = R.id.sign_cards_plus;
      RecyclerView signCardsPlus = ViewBindings.findChildViewById(rootView, id);
      if (signCardsPlus == null) {
        break missingId;
      }

      id = R.id.sign_cards_plus_desc;
      TextView signCardsPlusDesc = ViewBindings.findChildViewById(rootView, id);
      if (signCardsPlusDesc == null) {
        break missingId;
      }

      id = R.id.user_info;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The root cast can still throw ClassCastException
      // if the layout's top element is not a LinearLayout.
      return new ActivityVipSubscribeBinding((LinearLayout) rootView, avatar, bgVip, describe,
          goVip, name, navigationBar, nestScroll, panelPayGoogleHuaweiStub, rules, signCardPlusTitle,
          signCardTitle, signCards, signCardsDesc, signCardsPlus, signCardsPlusDesc, userInfo);
    }
    // getResourceName gives the full package:type/entry form of the first missing id, so the
    // message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
