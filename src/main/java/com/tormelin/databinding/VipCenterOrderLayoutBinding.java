/*
 * Binds a vip_center_order_layout tree whose RelativeLayout root holds a LinearLayout, three
 * TextViews and an ImageView. The inflate overloads build the tree and hand it to bind. bind
 * searches for the five children in a fixed order and throws on the first absent one. The returned
 * binding keeps final references to that one tree.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class VipCenterOrderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * A LinearLayout found by the id bgItem. The lookup fails with ClassCastException rather than
   * null if that id is on another view type.
   */
  @NonNull
  public final LinearLayout bgItem;

  @NonNull
  public final TextView leftWord;

  @NonNull
  public final TextView midWord;

  @NonNull
  public final TextView money;

  @NonNull
  public final ImageView vipRecommend;

  private VipCenterOrderLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout bgItem, @NonNull TextView leftWord, @NonNull TextView midWord,
      @NonNull TextView money, @NonNull ImageView vipRecommend) {
    this.rootLayout = rootLayout;
    this.bgItem = bgItem;
    this.leftWord = leftWord;
    this.midWord = midWord;
    this.money = money;
    this.vipRecommend = vipRecommend;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VipCenterOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipCenterOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.vip_center_order_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipCenterOrderLayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. After a break it holds the first id not found.
    int id;
    missingId: {
      // The order is bgItem, leftWord, midWord, money, vip_recommend. Only the first missing view
      // is reported, even if later ones are also absent.
      id = R.id.bgItem;
      LinearLayout bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.leftWord;
      TextView leftWord = ViewBindings.findChildViewById(rootView, id);
      if (leftWord == null) {
        break missingId;
      }

      id = R.id.midWord;
      TextView midWord = ViewBindings.findChildViewById(rootView, id);
      if (midWord == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      // The field vipRecommend maps to the id vip_recommend.
      id = R.id.vip_recommend;
      ImageView vipRecommend = ViewBindings.findChildViewById(rootView, id);
      if (vipRecommend == null) {
        break missingId;
      }

      // All five were found. The cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new VipCenterOrderLayoutBinding((RelativeLayout) rootView, bgItem, leftWord, midWord,
          money, vipRecommend);
    }
    // Turns the failing id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
