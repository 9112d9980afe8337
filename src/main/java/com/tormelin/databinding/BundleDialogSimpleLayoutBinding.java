/*
 * Binds the bundle_dialog_simple_layout layout into one holder: its ConstraintLayout root plus
 * every required descendant, typed as the platform, ConstraintLayout and app widget classes the
 * fields declare. inflate always inflates detached, attaches only when asked, and hands the root
 * to bind. bind resolves each id in field order and either builds the instance through the private
 * constructor or throws a NullPointerException naming the first id not found. No lookup is
 * optional, so any variant of the layout must carry every id with a matching view class. The
 * fields are public final references fixed once bind succeeds, and the class holds no other state.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.widgets.SpaceView;
import com.tormelin.widgets.TextViewAdapterItalic;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class BundleDialogSimpleLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the ViewBinding accessor callers use to place
   * or show the whole layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four bg_group fields and both dividers use the app's SpaceView type. The lookup result is
   * cast to that class on assignment, so a plain View under these ids fails bind with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final SpaceView bgGroupDaily;

  @NonNull
  public final SpaceView bgGroupDailyFull;

  @NonNull
  public final SpaceView bgGroupOnce;

  @NonNull
  public final SpaceView bgGroupOnceFull;

  /**
   * Typed as the imported RoundedImageView class, not ImageView, so the layout must declare that
   * widget or a subclass under bg_view.
   */
  @NonNull
  public final RoundedImageView bgView;

  /**
   * Framework android.widget.Space, a different type from the SpaceView fields around it; the two
   * are not interchangeable for the cast in bind.
   */
  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final SpaceView divider;

  @NonNull
  public final SpaceView dividerDaily;

  /**
   * groupDaily, groupOnce and panelGet are ConstraintLayouts below the root. Lookups search every
   * depth below the root, so a view nested inside them can still be bound as its own field here.
   */
  @NonNull
  public final ConstraintLayout groupDaily;

  /**
   * Group helpers (this one, groupFreeCardDaily and groupOnceGift) are Views in the tree, so bind
   * finds and requires them like any other child.
   */
  @NonNull
  public final Group groupDailyIds;

  @NonNull
  public final Group groupFreeCardDaily;

  @NonNull
  public final ConstraintLayout groupOnce;

  @NonNull
  public final Group groupOnceGift;

  @NonNull
  public final ImageView iconDailyGift;

  @NonNull
  public final ImageView iconDailyGiftExtra;

  @NonNull
  public final ImageView iconFreeCardDaily;

  @NonNull
  public final ImageView iconFreeCardOnce;

  @NonNull
  public final ImageView iconOnceGift;

  @NonNull
  public final ImageView iconOnceGiftExtra;

  @NonNull
  public final ImageView iconOnceMoney;

  @NonNull
  public final ImageView iconReward;

  @NonNull
  public final ImageView ivTip;

  /**
   * money, moneyMsg and moneyOrigin use the app's TextViewAdapterItalic type; the layout must
   * declare that class or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final TextViewAdapterItalic money;

  @NonNull
  public final TextViewAdapterItalic moneyMsg;

  @NonNull
  public final TextViewAdapterItalic moneyOrigin;

  @NonNull
  public final ConstraintLayout panelGet;

  /**
   * The remaining text fields are plain TextViews; any TextView subclass declared under these ids
   * satisfies the cast.
   */
  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView textFreeCardDaily;

  @NonNull
  public final TextView textFreeCardOnce;

  @NonNull
  public final TextView tipFreeCardDaily;

  @NonNull
  public final TextView totalFreeCard;

  @NonNull
  public final TextView txtDailyCorner;

  @NonNull
  public final TextView txtDailyGift;

  @NonNull
  public final TextView txtDailyGiftExtra;

  @NonNull
  public final TextView txtDailyMsg;

  @NonNull
  public final TextView txtOnceCorner;

  @NonNull
  public final TextView txtOnceGift;

  @NonNull
  public final TextView txtOnceGiftExtra;

  @NonNull
  public final TextView txtOnceMoney;

  @NonNull
  public final TextView txtReward;

  private BundleDialogSimpleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bgGroupDaily, @NonNull SpaceView bgGroupDailyFull,
      @NonNull SpaceView bgGroupOnce, @NonNull SpaceView bgGroupOnceFull,
      @NonNull RoundedImageView bgView, @NonNull Space bottomSpace,
      @NonNull CustomCountDowView countDown, @NonNull SpaceView divider,
      @NonNull SpaceView dividerDaily, @NonNull ConstraintLayout groupDaily,
      @NonNull Group groupDailyIds, @NonNull Group groupFreeCardDaily,
      @NonNull ConstraintLayout groupOnce, @NonNull Group groupOnceGift,
      @NonNull ImageView iconDailyGift, @NonNull ImageView iconDailyGiftExtra,
      @NonNull ImageView iconFreeCardDaily, @NonNull ImageView iconFreeCardOnce,
      @NonNull ImageView iconOnceGift, @NonNull ImageView iconOnceGiftExtra,
      @NonNull ImageView iconOnceMoney, @NonNull ImageView iconReward, @NonNull ImageView ivTip,
      @NonNull TextViewAdapterItalic money, @NonNull TextViewAdapterItalic moneyMsg,
      @NonNull TextViewAdapterItalic moneyOrigin, @NonNull ConstraintLayout panelGet,
      @NonNull TextView percent, @NonNull TextView textFreeCardDaily,
      @NonNull TextView textFreeCardOnce, @NonNull TextView tipFreeCardDaily,
      @NonNull TextView totalFreeCard, @NonNull TextView txtDailyCorner,
      @NonNull TextView txtDailyGift, @NonNull TextView txtDailyGiftExtra,
      @NonNull TextView txtDailyMsg, @NonNull TextView txtOnceCorner,
      @NonNull TextView txtOnceGift, @NonNull TextView txtOnceGiftExtra,
      @NonNull TextView txtOnceMoney, @NonNull TextView txtReward) {
    // Plain assignment in parameter order. The argument list in bind must follow the same order:
    // many neighbouring parameters share a type, so a swap would still compile but bind the wrong
    // views.
    this.rootView = rootView;
    this.bgGroupDaily = bgGroupDaily;
    this.bgGroupDailyFull = bgGroupDailyFull;
    this.bgGroupOnce = bgGroupOnce;
    this.bgGroupOnceFull = bgGroupOnceFull;
    this.bgView = bgView;
    this.bottomSpace = bottomSpace;
    this.countDown = countDown;
    this.divider = divider;
    this.dividerDaily = dividerDaily;
    this.groupDaily = groupDaily;
    this.groupDailyIds = groupDailyIds;
    this.groupFreeCardDaily = groupFreeCardDaily;
    this.groupOnce = groupOnce;
    this.groupOnceGift = groupOnceGift;
    this.iconDailyGift = iconDailyGift;
    this.iconDailyGiftExtra = iconDailyGiftExtra;
    this.iconFreeCardDaily = iconFreeCardDaily;
    this.iconFreeCardOnce = iconFreeCardOnce;
    this.iconOnceGift = iconOnceGift;
    this.iconOnceGiftExtra = iconOnceGiftExtra;
    this.iconOnceMoney = iconOnceMoney;
    this.iconReward = iconReward;
    this.ivTip = ivTip;
    this.money = money;
    this.moneyMsg = moneyMsg;
    this.moneyOrigin = moneyOrigin;
    this.panelGet = panelGet;
    this.percent = percent;
    this.textFreeCardDaily = textFreeCardDaily;
    this.textFreeCardOnce = textFreeCardOnce;
    this.tipFreeCardDaily = tipFreeCardDaily;
    this.totalFreeCard = totalFreeCard;
    this.txtDailyCorner = txtDailyCorner;
    this.txtDailyGift = txtDailyGift;
    this.txtDailyGiftExtra = txtDailyGiftExtra;
    this.txtDailyMsg = txtDailyMsg;
    this.txtOnceCorner = txtOnceCorner;
    this.txtOnceGift = txtOnceGift;
    this.txtOnceGiftExtra = txtOnceGiftExtra;
    this.txtOnceMoney = txtOnceMoney;
    this.txtReward = txtReward;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root the binding was built from; for inflated bindings that is the freshly
    // inflated layout root, attached to parent only when requested.
    return rootView;
  }

  @NonNull
  public static BundleDialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and must be added
    // to a hierarchy by the caller to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleDialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because true would make inflate return parent
    // instead of the layout root that bind needs; parent still supplies layout params.
    View root = inflater.inflate(R.layout.bundle_dialog_simple_layout, parent, false);
    // Attaching requires a non-null parent. addView runs before bind, so if bind then throws, the
    // root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleDialogSimpleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before its lookup, so on a break id names exactly the view that was
    // missing. Moving an assignment after its lookup would mislabel the error.
    missingId: {
      // Lookups run in field declaration order, which is alphabetical by id, from bg_group_daily
      // to txt_reward. The first missing id in that order is the one reported.
      id = R.id.bg_group_daily;
      // findChildViewById returns null when no view with the id exists below rootView. Its generic
      // result is cast to the declared type on assignment, which throws ClassCastException if the
      // class differs.
      SpaceView bgGroupDaily = ViewBindings.findChildViewById(rootView, id);
      if (bgGroupDaily == null) {
        break missingId;
      }

      id = R.id.bg_group_daily_full;
      SpaceView bgGroupDailyFull = ViewBindings.findChildViewById(rootView, id);
      if (bgGroupDailyFull == null) {
        break missingId;
      }

      id = R.id.bg_group_once;
      SpaceView bgGroupOnce = ViewBindings.findChildViewById(rootView, id);
      if (bgGroupOnce == null) {
        break missingId;
      }

      id = R.id.bg_group_once_full;
      SpaceView bgGroupOnceFull = ViewBindings.findChildViewById(rootView, id);
      if (bgGroupOnceFull == null) {
        break missingId;
      }

      // Lookups stop at the first miss. If bg_view were absent, the four SpaceViews found before
      // it are discarded and nothing after it is searched.
      id = R.id.bg_view;
      RoundedImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.count_down;
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.divider;
      SpaceView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_daily;
      SpaceView dividerDaily = ViewBindings.findChildViewById(rootView, id);
      if (dividerDaily == null) {
        break missingId;
      }

      id = R.id.group_daily;
      ConstraintLayout groupDaily = ViewBindings.findChildViewById(rootView, id);
      if (groupDaily == null) {
        break missingId;
      }

      id = R.id.group_daily_ids;
      Group groupDailyIds = ViewBindings.findChildViewById(rootView, id);
      if (groupDailyIds == null) {
        break missingId;
      }

      id = R.id.group_free_card_daily;
      Group groupFreeCardDaily = ViewBindings.findChildViewById(rootView, id);
      if (groupFreeCardDaily == null) {
        break missingId;
      }

      id = R.id.group_once;
      ConstraintLayout groupOnce = ViewBindings.findChildViewById(rootView, id);
      if (groupOnce == null) {
        break missingId;
      }

      id = R.id.group_once_gift;
      Group groupOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (groupOnceGift == null) {
        break missingId;
      }

      id = R.id.icon_daily_gift;
      ImageView iconDailyGift = ViewBindings.findChildViewById(rootView, id);
      if (iconDailyGift == null) {
        break missingId;
      }

      id = R.id.icon_daily_gift_extra;
      ImageView iconDailyGiftExtra = ViewBindings.findChildViewById(rootView, id);
      if (iconDailyGiftExtra == null) {
        break missingId;
      }

      id = R.id.icon_free_card_daily;
      ImageView iconFreeCardDaily = ViewBindings.findChildViewById(rootView, id);
      if (iconFreeCardDaily == null) {
        break missingId;
      }

      id = R.id.icon_free_card_once;
      ImageView iconFreeCardOnce = ViewBindings.findChildViewById(rootView, id);
      if (iconFreeCardOnce == null) {
        break missingId;
      }

      id = R.id.icon_once_gift;
      ImageView iconOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceGift == null) {
        break missingId;
      }

      id = R.id.icon_once_gift_extra;
      ImageView iconOnceGiftExtra = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceGiftExtra == null) {
        break missingId;
      }

      id = R.id.icon_once_money;
      ImageView iconOnceMoney = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceMoney == null) {
        break missingId;
      }

      id = R.id.icon_reward;
      ImageView iconReward = ViewBindings.findChildViewById(rootView, id);
      if (iconReward == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.money;
      TextViewAdapterItalic money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.money_msg;
      TextViewAdapterItalic moneyMsg = ViewBindings.findChildViewById(rootView, id);
      if (moneyMsg == null) {
        break missingId;
      }

      id = R.id.money_origin;
      TextViewAdapterItalic moneyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (moneyOrigin == null) {
        break missingId;
      }

      id = R.id.panel_get;
      ConstraintLayout panelGet = ViewBindings.findChildViewById(rootView, id);
      if (panelGet == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.text_free_card_daily;
      TextView textFreeCardDaily = ViewBindings.findChildViewById(rootView, id);
      if (textFreeCardDaily == null) {
        break missingId;
      }

      id = R.id.text_free_card_once;
      TextView textFreeCardOnce = ViewBindings.findChildViewById(rootView, id);
      if (textFreeCardOnce == null) {
        break missingId;
      }

      id = R.id.tip_free_card_daily;
      TextView tipFreeCardDaily = ViewBindings.findChildViewById(rootView, id);
      if (tipFreeCardDaily == null) {
        break missingId;
      }

      id = R.id.total_free_card;
      TextView totalFreeCard = ViewBindings.findChildViewById(rootView, id);
      if (totalFreeCard == null) {
        break missingId;
      }

      id = R.id.txt_daily_corner;
      TextView txtDailyCorner = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyCorner == null) {
        break missingId;
      }

      id = R.id.txt_daily_gift;
      TextView txtDailyGift = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyGift == null) {
        break missingId;
      }

      id = R.id.txt_daily_gift_extra;
      TextView txtDailyGiftExtra = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyGiftExtra == null) {
        break missingId;
      }

      id = R.id.txt_daily_msg;
      TextView txtDailyMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyMsg == null) {
        break missingId;
      }

      id = R.id.txt_once_corner;
      TextView txtOnceCorner = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceCorner == null) {
        break missingId;
      }

      id = R.id.txt_once_gift;
      TextView txtOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceGift == null) {
        break missingId;
      }

      id = R.id.txt_once_gift_extra;
      TextView txtOnceGiftExtra = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceGiftExtra == null) {
        break missingId;
      }

      id = R.id.txt_once_money;
      TextView txtOnceMoney = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceMoney == null) {
        break missingId;
      }

      // Last lookup; passing it is the only way to reach the constructor call below.
      id = R.id.txt_reward;
      TextView txtReward = ViewBindings.findChildViewById(rootView, id);
      if (txtReward == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast throws ClassCastException if the
      // root is not a ConstraintLayout, and the argument order must match the constructor's
      // parameters exactly.
      return new BundleDialogSimpleLayoutBinding((ConstraintLayout) rootView, bgGroupDaily,
          bgGroupDailyFull, bgGroupOnce, bgGroupOnceFull, bgView, bottomSpace, countDown, divider,
          dividerDaily, groupDaily, groupDailyIds, groupFreeCardDaily, groupOnce, groupOnceGift,
          iconDailyGift, iconDailyGiftExtra, iconFreeCardDaily, iconFreeCardOnce, iconOnceGift,
          iconOnceGiftExtra, iconOnceMoney, iconReward, ivTip, money, moneyMsg, moneyOrigin,
          panelGet, percent, textFreeCardDaily, textFreeCardOnce, tipFreeCardDaily, totalFreeCard,
          txtDailyCorner, txtDailyGift, txtDailyGiftExtra, txtDailyMsg, txtOnceCorner, txtOnceGift,
          txtOnceGiftExtra, txtOnceMoney, txtReward);
    }
    // Example: if money_msg is absent while every id before it resolved, id holds R.id.money_msg.
    // The message then ends with its resource name in package:type/entry form, id/money_msg.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
