/*
 * Gives typed access to a ConstraintLayout-rooted layout. It holds an action text view, two Group
 * helpers, balance and hint panels, close and refresh icons, two Space spacers and a
 * MaxHeightRecyclerView list. inflate builds the tree from the layout resource and delegates to
 * bind. bind finds each of the eighteen children by id in a fixed order and either returns a
 * filled binding or throws naming the first id it could not find.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.MaxHeightRecyclerView;

public final class StoreBuyBookchapterEbase2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, but it is found
   * here by id like an ordinary child.
   */
  @NonNull
  public final Group buyGroup;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView coins;

  @NonNull
  public final Group defaultGroup;

  @NonNull
  public final ImageView defaultIcon;

  /**
   * A platform Space takes room in the layout but draws nothing; it must still exist under its id
   * or bind fails.
   */
  @NonNull
  public final Space defaultSpace;

  @NonNull
  public final TextView defaultTip;

  @NonNull
  public final TextView gifts;

  @NonNull
  public final TextView iconCornerBatchBuy;

  @NonNull
  public final ImageView imgMulityCheckHint;

  @NonNull
  public final MaxHeightRecyclerView items;

  @NonNull
  public final TextView mulityCheckHint;

  @NonNull
  public final LinearLayout panelBalance;

  @NonNull
  public final LinearLayout panelMulityCheckHint;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final TextView title;

  @NonNull
  public final Space topSpace;

  /**
   * Private, so a binding exists only after bind has found all eighteen views; the constructor
   * only stores them.
   */
  private StoreBuyBookchapterEbase2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAction, @NonNull Group buyGroup, @NonNull ImageView close,
      @NonNull TextView coins, @NonNull Group defaultGroup, @NonNull ImageView defaultIcon,
      @NonNull Space defaultSpace, @NonNull TextView defaultTip, @NonNull TextView gifts,
      @NonNull TextView iconCornerBatchBuy, @NonNull ImageView imgMulityCheckHint,
      @NonNull MaxHeightRecyclerView items, @NonNull TextView mulityCheckHint,
      @NonNull LinearLayout panelBalance, @NonNull LinearLayout panelMulityCheckHint,
      @NonNull ImageView refresh, @NonNull TextView title, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.buyGroup = buyGroup;
    this.close = close;
    this.coins = coins;
    this.defaultGroup = defaultGroup;
    this.defaultIcon = defaultIcon;
    this.defaultSpace = defaultSpace;
    this.defaultTip = defaultTip;
    this.gifts = gifts;
    this.iconCornerBatchBuy = iconCornerBatchBuy;
    this.imgMulityCheckHint = imgMulityCheckHint;
    this.items = items;
    this.mulityCheckHint = mulityCheckHint;
    this.panelBalance = panelBalance;
    this.panelMulityCheckHint = panelMulityCheckHint;
    this.refresh = refresh;
    this.title = title;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreBuyBookchapterEbase2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no parent layout params and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreBuyBookchapterEbase2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only shapes the root's layout params.
    // With attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.store_buy_bookchapter_ebase2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreBuyBookchapterEbase2Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field-name order from btnAction to topSpace, so with several views absent
    // only the earliest is reported.
    missingId: {
      id = R.id.btn_action;
      // findChildViewById is generic and takes its type from the variable. A view of another class
      // under this id therefore throws ClassCastException here, not a null.
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.buy_group;
      Group buyGroup = ViewBindings.findChildViewById(rootView, id);
      if (buyGroup == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.default_group;
      Group defaultGroup = ViewBindings.findChildViewById(rootView, id);
      if (defaultGroup == null) {
        break missingId;
      }

      id = R.id.default_icon;
      ImageView defaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultIcon == null) {
        break missingId;
      }

      id = R.id.default_space;
      Space defaultSpace = ViewBindings.findChildViewById(rootView, id);
      if (defaultSpace == null) {
        break missingId;
      }

      id = R.id.default_tip;
      TextView defaultTip = ViewBindings.findChildViewById(rootView, id);
      if (defaultTip == null) {
        break missingId;
      }

      id = R.id.gifts;
      TextView gifts = ViewBindings.findChildViewById(rootView, id);
      if (gifts == null) {
        break missingId;
      }

      id = R.id.icon_corner_batch_buy;
      TextView iconCornerBatchBuy = ViewBindings.findChildViewById(rootView, id);
      if (iconCornerBatchBuy == null) {
        break missingId;
      }

      id = R.id.img_mulity_check_hint;
      ImageView imgMulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (imgMulityCheckHint == null) {
        break missingId;
      }

      id = R.id.items;
      MaxHeightRecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.mulity_check_hint;
      TextView mulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (mulityCheckHint == null) {
        break missingId;
      }

      id = R.id.panel_balance;
      LinearLayout panelBalance = ViewBindings.findChildViewById(rootView, id);
      if (panelBalance == null) {
        break missingId;
      }

      id = R.id.panel_mulity_check_hint;
      LinearLayout panelMulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (panelMulityCheckHint == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast expects a ConstraintLayout and
      // throws ClassCastException on any other root.
      return new StoreBuyBookchapterEbase2Binding((ConstraintLayout) rootView, btnAction, buyGroup,
          close, coins, defaultGroup, defaultIcon, defaultSpace, defaultTip, gifts,
          iconCornerBatchBuy, imgMulityCheckHint, items, mulityCheckHint, panelBalance,
          panelMulityCheckHint, refresh, title, topSpace);
    }
    // getResourceName gives the readable resource name of the failed id. Every failed check ends
    // in this throw, so callers never receive a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
