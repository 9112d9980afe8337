/*
 * Binds the money_act_layout screen layout: a LinearLayout root holding a NavigationBar, three tab
 * TextViews (coins, sub, vip) and a FrameLayout container. The inflate overloads create the tree
 * and pass its root to bind. bind resolves the five children in a fixed order and throws on the
 * first missing id, so a binding always holds all five. getRoot returns the LinearLayout, so a
 * caller can set it as the screen's content while the fields reach into the same tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.common.view.NavigationBar;

public final class MoneyActLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView tabCoins;

  @NonNull
  public final TextView tabSub;

  @NonNull
  public final TextView tabVip;

  private MoneyActLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
                                @NonNull NavigationBar navigationBar, @NonNull TextView tabCoins,
                                @NonNull TextView tabSub, @NonNull TextView tabVip) {
    this.rootView = rootView;
    this.container = container;
    this.navigationBar = navigationBar;
    this.tabCoins = tabCoins;
    this.tabSub = tabSub;
    this.tabVip = tabVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoneyActLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoneyActLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout parameters; when
    // attachToParent is true, the root is added below, and a null parent then fails in addView.
    View root = inflater.inflate(R.layout.money_act_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoneyActLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      // Lookup order matters: when several ids are absent, only the first in this sequence is
      // reported.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      // NavigationBar is a project view class; a view with this id of any other class throws
      // ClassCastException through the implicit generic cast.
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.tab_coins;
      TextView tabCoins = ViewBindings.findChildViewById(rootView, id);
      if (tabCoins == null) {
        break missingId;
      }

      id = R.id.tab_sub;
      TextView tabSub = ViewBindings.findChildViewById(rootView, id);
      if (tabSub == null) {
        break missingId;
      }

      id = R.id.tab_vip;
      TextView tabVip = ViewBindings.findChildViewById(rootView, id);
      if (tabVip == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new MoneyActLayoutBinding((LinearLayout) rootView, container, navigationBar, tabCoins,
          tabSub, tabVip);
    }
    // Example: a layout with container, navigationBar and tab_coins but no tab_sub leaves id at
    // R.id.tab_sub, skips tab_vip, and reports tab_sub's full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
