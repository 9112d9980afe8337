/*
 * Inflates the activity_sign_subscribe layout and keeps a final, typed reference to each required
 * child view. Both inflate overloads hand the new root to bind. bind resolves every id under that
 * root, throws on the first one missing, and otherwise builds the object through the private
 * constructor. The pay panel is held as an uninflated ViewStub, so this binding only sees the stub
 * and not its contents.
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

public final class ActivitySignSubscribeBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout, so the layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final UserHeadView avatar;

  @NonNull
  public final AdapterHeightImageView bgSign;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView name;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final NestedScrollView nestScroll;

  /**
   * Refers to the stub, not to what it inflates. Once ViewStub.inflate() runs, the stub removes
   * itself from the hierarchy, so this field then points at a detached view.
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
   * Only bind calls this, after checking every view is non-null; nothing is validated here.
   */
  private ActivitySignSubscribeBinding(@NonNull LinearLayout rootLayout,
      @NonNull UserHeadView avatar, @NonNull AdapterHeightImageView bgSign,
      @NonNull TextView describe, @NonNull TextView name, @NonNull NavigationBar navigationBar,
      @NonNull NestedScrollView nestScroll, @NonNull ViewStub panelPayGoogleHuaweiStub,
      @NonNull ExpandableHeightListView rules, @NonNull TextView signCardPlusTitle,
      @NonNull TextView signCardTitle, @NonNull RecyclerView signCards,
      @NonNull TextView signCardsDesc, @NonNull RecyclerView signCardsPlus,
      @NonNull TextView signCardsPlusDesc, @NonNull LinearLayout userInfo) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.bgSign = bgSign;
    this.describe = describe;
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
   * Same object as getRoot, typed as LinearLayout.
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
   * Inflates with no parent and no attachment, so the caller must place getRoot(), for example
   * with setContentView.
   */
  @NonNull
  public static ActivitySignSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params even when not attaching. If attachToParent is true, parent must
   * be non-null since addView is called on it.
   */
  @NonNull
  public static ActivitySignSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout root itself rather than
    // parent; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_sign_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing every id looked up below; otherwise this throws
   * rather than returning a partial binding.
   */
  @NonNull
  public static ActivitySignSubscribeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break leaves this block with id holding the first missing view's id. Lookups after it are
    // skipped and control falls to the throw below.
    missingId: {
      id = R.id.avatar;
      // Searches the children of rootView only. The result is cast to the local's type on
      // assignment, so a view with this id but another class throws ClassCastException.
      UserHeadView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_sign;
      AdapterHeightImageView bgSign = ViewBindings.findChildViewById(rootView, id);
      if (bgSign == null) {
        break missingId;
      }

      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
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
      // Found only while the stub is still in the hierarchy, so bind has to run before anything
      // inflates it.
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

      // The root cast fails with ClassCastException if the layout's top element is not a
      // LinearLayout, even after every lookup has passed.
      return new ActivitySignSubscribeBinding((LinearLayout) rootView, avatar, bgSign, describe,
          name, navigationBar, nestScroll, panelPayGoogleHuaweiStub, rules, signCardPlusTitle,
          signCardTitle, signCards, signCardsDesc, signCardsPlus, signCardsPlusDesc, userInfo);
    }
    // Resolves id to its full package:type/entry name for the message. Reached only when a lookup
    // above came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
