/*
 * Binds the coin shop page: inflate produces the root, bind resolves ten ids in alphabetical
 * order, and the included pay tip block is bound through its own binding, so its children are
 * reached as payTipLayout's fields. Every lookup must succeed; the first absent id ends bind with
 * a NullPointerException naming it, and no binding is returned.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.zone.adapter.creator.widget.CustomNestedScrollView;

/**
 * Binds layout_coin_shop_590_layout, the coin shop page. pay_tip_layout is an included
 * layout_pay_tip and is held as its own binding.
 */
public final class LayoutCoinShop590LayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView coinBundleList;

  @NonNull
  public final TextView couponNumText;

  @NonNull
  public final LinearLayout couponPanel;

  /**
   * A nested binding rather than a View, so the include's own children are reached as fields of
   * this object instead of by id lookups on rootView.
   */
  @NonNull
  public final LayoutPayTipBinding payTipLayout;

  @NonNull
  public final RecyclerView payWayList;

  @NonNull
  public final LinearLayout payWayPanel;

  /**
   * A CustomNestedScrollView, not a plain scroll view; a scroll_view of any other class fails bind
   * with ClassCastException.
   */
  @NonNull
  public final CustomNestedScrollView scrollView;

  @NonNull
  public final RecyclerView thirdPayList;

  @NonNull
  public final LinearLayout thirdPayPanel;

  @NonNull
  public final FrameLayout tipContainer;

  private LayoutCoinShop590LayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView coinBundleList, @NonNull TextView couponNumText,
      @NonNull LinearLayout couponPanel, @NonNull LayoutPayTipBinding payTipLayout,
      @NonNull RecyclerView payWayList, @NonNull LinearLayout payWayPanel,
      @NonNull CustomNestedScrollView scrollView, @NonNull RecyclerView thirdPayList,
      @NonNull LinearLayout thirdPayPanel, @NonNull FrameLayout tipContainer) {
    this.rootView = rootView;
    this.coinBundleList = coinBundleList;
    this.couponNumText = couponNumText;
    this.couponPanel = couponPanel;
    this.payTipLayout = payTipLayout;
    this.payWayList = payWayList;
    this.payWayPanel = payWayPanel;
    this.scrollView = scrollView;
    this.thirdPayList = thirdPayList;
    this.thirdPayPanel = thirdPayPanel;
    this.tipContainer = tipContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoinShop590LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes produce no LayoutParams until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoinShop590LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.layout_coin_shop_590_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    // When attached, the root stays in parent even if bind then throws.
    return bind(root);
  }

  @NonNull
  public static LayoutCoinShop590LayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Lookups run in alphabetical id order, and the order of errors follows from it: with
    // coupon_panel and tip_container both absent, only coupon_panel is reported.
    missingId: {
      id = R.id.coin_bundle_list;
      RecyclerView coinBundleList = ViewBindings.findChildViewById(rootView, id);
      if (coinBundleList == null) {
        break missingId;
      }

      id = R.id.coupon_num_text;
      TextView couponNumText = ViewBindings.findChildViewById(rootView, id);
      if (couponNumText == null) {
        break missingId;
      }

      id = R.id.coupon_panel;
      LinearLayout couponPanel = ViewBindings.findChildViewById(rootView, id);
      if (couponPanel == null) {
        break missingId;
      }

      id = R.id.pay_tip_layout;
      // Only the include root is looked up here, as a plain View, since its children are resolved
      // in the nested bind call below.
      View payTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTipLayout == null) {
        break missingId;
      }
      // The included layout is bound on its own; a view missing inside it throws from there.
      LayoutPayTipBinding binding_payTipLayout = LayoutPayTipBinding.bind(payTipLayout);

      // Reached only after the nested bind has returned, so a broken pay tip include is reported
      // before any missing id from pay_way_list onward.
      id = R.id.pay_way_list;
      RecyclerView payWayList = ViewBindings.findChildViewById(rootView, id);
      if (payWayList == null) {
        break missingId;
      }

      id = R.id.pay_way_panel;
      LinearLayout payWayPanel = ViewBindings.findChildViewById(rootView, id);
      if (payWayPanel == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      CustomNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.third_pay_list;
      RecyclerView thirdPayList = ViewBindings.findChildViewById(rootView, id);
      if (thirdPayList == null) {
        break missingId;
      }

      id = R.id.third_pay_panel;
      LinearLayout thirdPayPanel = ViewBindings.findChildViewById(rootView, id);
      if (thirdPayPanel == null) {
        break missingId;
      }

      // The last lookup; once it succeeds, every field of the binding is non-null.
      id = R.id.tip_container;
      FrameLayout tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new LayoutCoinShop590LayoutBinding((FrameLayout) rootView, coinBundleList,
          couponNumText, couponPanel, binding_payTipLayout, payWayList, payWayPanel, scrollView,
          thirdPayList, thirdPayPanel, tipContainer);
    }
    // id is the last id assigned before the break, e.g. third_pay_panel if that lookup failed, and
    // never an id inside the include, whose failures surface from LayoutPayTipBinding instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
