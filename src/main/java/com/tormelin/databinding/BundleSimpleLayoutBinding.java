/*
 * Gives typed, named access to the views of the bundle_simple_layout layout, so callers read final
 * fields instead of calling findViewById over and over. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up each required ID below the root in a fixed order and
 * then hands every result to the constructor. If any lookup fails, bind throws a
 * NullPointerException that names the first ID it could not find, so a binding exists only when
 * every field is non-null. The fields hold references to the views of the inflated tree itself,
 * and the class keeps no other state.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * @noinspection all
 */
public final class BundleSimpleLayoutBinding implements ViewBinding {
  /**
   * The inflated ConstraintLayout itself. getRoot and getRootLayout both return it, and every
   * other field is a view that bind found beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addReward;

  @NonNull
  public final SpaceView bgView;

  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final ImageView dividerDailyFree;

  @NonNull
  public final ImageView dividerGift;

  @NonNull
  public final ImageView dividerOnceFree;

  @NonNull
  public final SpaceView gap;

  /**
   * ConstraintLayout Group helpers. Setting visibility on a group applies it to each view the
   * group references, so callers can show or hide a whole section in one call instead of toggling
   * each icon and label.
   */
  @NonNull
  public final Group groupDailyFree;

  @NonNull
  public final Group groupDailyGift;

  @NonNull
  public final Group groupOnceFree;

  @NonNull
  public final Group groupOnceGift;

  @NonNull
  public final Group groupReward;

  @NonNull
  public final SpaceView highLight;

  @NonNull
  public final ImageView iconDailyFree;

  @NonNull
  public final ImageView iconDailyGift;

  @NonNull
  public final ImageView iconOnceFree;

  @NonNull
  public final ImageView iconOnceGift;

  @NonNull
  public final ImageView iconOnceGiftStyle;

  @NonNull
  public final ImageView iconOnceMoney;

  @NonNull
  public final ImageView iconPercentTip;

  @NonNull
  public final ImageView iconReward;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TextView labelDailyFree;

  @NonNull
  public final TextView labelOnceFree;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView moneyMsg;

  @NonNull
  public final TextView moneyOrigin;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView specialCorner;

  @NonNull
  public final SpaceView specialSealBg;

  /**
   * Another Group. Its visibility controls whichever views the layout lists for it, which are not
   * necessarily the specialSeal fields next to it.
   */
  @NonNull
  public final Group specialSealGroup;

  @NonNull
  public final ImageView specialSealIm;

  @NonNull
  public final TextView specialSealTv;

  @NonNull
  public final TextView totalFreeCard;

  @NonNull
  public final TextView txtDailyCorner;

  @NonNull
  public final TextView txtDailyFree;

  @NonNull
  public final TextView txtDailyGift;

  @NonNull
  public final TextView txtOnceCorner;

  @NonNull
  public final TextView txtOnceFree;

  @NonNull
  public final TextView txtOnceGift;

  @NonNull
  public final TextView txtOnceMoney;

  public BundleSimpleLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addReward,
      @NonNull SpaceView bgView, @NonNull CustomCountDowView countDown,
      @NonNull ImageView dividerDailyFree, @NonNull ImageView dividerGift,
      @NonNull ImageView dividerOnceFree, @NonNull SpaceView gap, @NonNull Group groupDailyFree,
      @NonNull Group groupDailyGift, @NonNull Group groupOnceFree, @NonNull Group groupOnceGift,
      @NonNull Group groupReward, @NonNull SpaceView highLight, @NonNull ImageView iconDailyFree,
      @NonNull ImageView iconDailyGift, @NonNull ImageView iconOnceFree,
      @NonNull ImageView iconOnceGift, @NonNull ImageView iconOnceGiftStyle,
      @NonNull ImageView iconOnceMoney, @NonNull ImageView iconPercentTip,
      @NonNull ImageView iconReward, @NonNull ImageView ivTip, @NonNull TextView labelDailyFree,
      @NonNull TextView labelOnceFree, @NonNull TextView money, @NonNull TextView moneyMsg,
      @NonNull TextView moneyOrigin, @NonNull TextView percent, @NonNull TextView specialCorner,
      @NonNull SpaceView specialSealBg, @NonNull Group specialSealGroup,
      @NonNull ImageView specialSealIm, @NonNull TextView specialSealTv,
      @NonNull TextView totalFreeCard, @NonNull TextView txtDailyCorner,
      @NonNull TextView txtDailyFree, @NonNull TextView txtDailyGift,
      @NonNull TextView txtOnceCorner, @NonNull TextView txtOnceFree,
      @NonNull TextView txtOnceGift, @NonNull TextView txtOnceMoney) {
    this.rootView = rootView;
    this.addReward = addReward;
    this.bgView = bgView;
    this.countDown = countDown;
    this.dividerDailyFree = dividerDailyFree;
    this.dividerGift = dividerGift;
    this.dividerOnceFree = dividerOnceFree;
    this.gap = gap;
    this.groupDailyFree = groupDailyFree;
    this.groupDailyGift = groupDailyGift;
    this.groupOnceFree = groupOnceFree;
    this.groupOnceGift = groupOnceGift;
    this.groupReward = groupReward;
    this.highLight = highLight;
    this.iconDailyFree = iconDailyFree;
    this.iconDailyGift = iconDailyGift;
    this.iconOnceFree = iconOnceFree;
    this.iconOnceGift = iconOnceGift;
    this.iconOnceGiftStyle = iconOnceGiftStyle;
    this.iconOnceMoney = iconOnceMoney;
    this.iconPercentTip = iconPercentTip;
    this.iconReward = iconReward;
    this.ivTip = ivTip;
    this.labelDailyFree = labelDailyFree;
    this.labelOnceFree = labelOnceFree;
    this.money = money;
    this.moneyMsg = moneyMsg;
    this.moneyOrigin = moneyOrigin;
    this.percent = percent;
    this.specialCorner = specialCorner;
    this.specialSealBg = specialSealBg;
    this.specialSealGroup = specialSealGroup;
    this.specialSealIm = specialSealIm;
    this.specialSealTv = specialSealTv;
    this.totalFreeCard = totalFreeCard;
    this.txtDailyCorner = txtDailyCorner;
    this.txtDailyFree = txtDailyFree;
    this.txtDailyGift = txtDailyGift;
    this.txtOnceCorner = txtOnceCorner;
    this.txtOnceFree = txtOnceFree;
    this.txtOnceGift = txtOnceGift;
    this.txtOnceMoney = txtOnceMoney;
  }

  /**
   * Meets the ViewBinding contract with a plain View. getRootLayout returns the same object typed
   * as ConstraintLayout, so callers need no cast to use layout-specific methods.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater therefore does not apply the root's layout_ attributes
   * against any container, so use the three-argument form when the future parent is known.
   */
  @NonNull
  public static BundleSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params generated for it. Attaching happens
    // separately below, because inflate with attach set to true returns the parent rather than the
    // new root, and bind needs the root.
    View root = inflater.inflate(R.layout.bundle_simple_layout, parent, false);
    // With attachToParent true, a null parent fails here with a NullPointerException, so that case
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated, not only one made by inflate. The root must be a
   * ConstraintLayout, or the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static BundleSimpleLayoutBinding bind(@NonNull View rootView) {
    // Each step assigns the ID it is about to look up, so when a lookup fails, id still names the
    // missing view for the exception after the block.
    int id;
    // A failed lookup breaks out of this labelled block and skips construction. Control reaches
    // the return only when every lookup has succeeded.
    missingId: {
      id = R.id.add_reward;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the ID. A view with the right ID but a different class is not reported as
      // missing; it throws ClassCastException at this assignment.
      ImageView addReward = ViewBindings.findChildViewById(rootView, id);
      if (addReward == null) {
        break missingId;
      }

      id = R.id.bg_view;
      SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      // The lookups run in a fixed order, so only the first failure is reported. For example, if
      // both count_down and gap were absent, the exception would name only count_down, and gap
      // would be reported only after count_down was fixed.
      id = R.id.count_down;
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.divider_daily_free;
      ImageView dividerDailyFree = ViewBindings.findChildViewById(rootView, id);
      if (dividerDailyFree == null) {
        break missingId;
      }

      id = R.id.divider_gift;
      ImageView dividerGift = ViewBindings.findChildViewById(rootView, id);
      if (dividerGift == null) {
        break missingId;
      }

      id = R.id.divider_once_free;
      ImageView dividerOnceFree = ViewBindings.findChildViewById(rootView, id);
      if (dividerOnceFree == null) {
        break missingId;
      }

      id = R.id.gap;
      SpaceView gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      // Group is a View subclass, so the group helpers are found by ID exactly like the visible
      // views. A layout that leaves out any of these groups fails bind just like a missing icon.
      id = R.id.group_daily_free;
      Group groupDailyFree = ViewBindings.findChildViewById(rootView, id);
      if (groupDailyFree == null) {
        break missingId;
      }

      id = R.id.group_daily_gift;
      Group groupDailyGift = ViewBindings.findChildViewById(rootView, id);
      if (groupDailyGift == null) {
        break missingId;
      }

      id = R.id.group_once_free;
      Group groupOnceFree = ViewBindings.findChildViewById(rootView, id);
      if (groupOnceFree == null) {
        break missingId;
      }

      id = R.id.group_once_gift;
      Group groupOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (groupOnceGift == null) {
        break missingId;
      }

      id = R.id.group_reward;
      Group groupReward = ViewBindings.findChildViewById(rootView, id);
      if (groupReward == null) {
        break missingId;
      }

      id = R.id.high_light;
      SpaceView highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = R.id.icon_daily_free;
      ImageView iconDailyFree = ViewBindings.findChildViewById(rootView, id);
      if (iconDailyFree == null) {
        break missingId;
      }

      id = R.id.icon_daily_gift;
      ImageView iconDailyGift = ViewBindings.findChildViewById(rootView, id);
      if (iconDailyGift == null) {
        break missingId;
      }

      id = R.id.icon_once_free;
      ImageView iconOnceFree = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceFree == null) {
        break missingId;
      }

      id = R.id.icon_once_gift;
      ImageView iconOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceGift == null) {
        break missingId;
      }

      // This ID and icon_once_gift are separate lookups. Both views must exist, even if only one
      // is shown at a time.
      id = R.id.icon_once_gift_style;
      ImageView iconOnceGiftStyle = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceGiftStyle == null) {
        break missingId;
      }

      id = R.id.icon_once_money;
      ImageView iconOnceMoney = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceMoney == null) {
        break missingId;
      }

      id = R.id.icon_percent_tip;
      ImageView iconPercentTip = ViewBindings.findChildViewById(rootView, id);
      if (iconPercentTip == null) {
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

      id = R.id.label_daily_free;
      TextView labelDailyFree = ViewBindings.findChildViewById(rootView, id);
      if (labelDailyFree == null) {
        break missingId;
      }

      id = R.id.label_once_free;
      TextView labelOnceFree = ViewBindings.findChildViewById(rootView, id);
      if (labelOnceFree == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.money_msg;
      TextView moneyMsg = ViewBindings.findChildViewById(rootView, id);
      if (moneyMsg == null) {
        break missingId;
      }

      id = R.id.money_origin;
      TextView moneyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (moneyOrigin == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.special_corner;
      TextView specialCorner = ViewBindings.findChildViewById(rootView, id);
      if (specialCorner == null) {
        break missingId;
      }

      id = R.id.special_seal_bg;
      SpaceView specialSealBg = ViewBindings.findChildViewById(rootView, id);
      if (specialSealBg == null) {
        break missingId;
      }

      // Same check as the others. A missing special_seal_group stops bind here, before
      // special_seal_im and the later IDs are even searched.
      id = R.id.special_seal_group;
      Group specialSealGroup = ViewBindings.findChildViewById(rootView, id);
      if (specialSealGroup == null) {
        break missingId;
      }

      id = R.id.special_seal_im;
      ImageView specialSealIm = ViewBindings.findChildViewById(rootView, id);
      if (specialSealIm == null) {
        break missingId;
      }

      id = R.id.special_seal_tv;
      TextView specialSealTv = ViewBindings.findChildViewById(rootView, id);
      if (specialSealTv == null) {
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

      id = R.id.txt_daily_free;
      TextView txtDailyFree = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyFree == null) {
        break missingId;
      }

      id = R.id.txt_daily_gift;
      TextView txtDailyGift = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyGift == null) {
        break missingId;
      }

      id = R.id.txt_once_corner;
      TextView txtOnceCorner = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceCorner == null) {
        break missingId;
      }

      id = R.id.txt_once_free;
      TextView txtOnceFree = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceFree == null) {
        break missingId;
      }

      id = R.id.txt_once_gift;
      TextView txtOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceGift == null) {
        break missingId;
      }

      // The last required lookup. Adding a view to the binding means adding a field, a constructor
      // parameter, an assignment and a step like this one, with the same name in all four places.
      id = R.id.txt_once_money;
      TextView txtOnceMoney = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceMoney == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. This cast is the only place the root's
      // type is checked.
      return new BundleSimpleLayoutBinding((ConstraintLayout) rootView, addReward, bgView,
          countDown, dividerDailyFree, dividerGift, dividerOnceFree, gap, groupDailyFree,
          groupDailyGift, groupOnceFree, groupOnceGift, groupReward, highLight, iconDailyFree,
          iconDailyGift, iconOnceFree, iconOnceGift, iconOnceGiftStyle, iconOnceMoney,
          iconPercentTip, iconReward, ivTip, labelDailyFree, labelOnceFree, money, moneyMsg,
          moneyOrigin, percent, specialCorner, specialSealBg, specialSealGroup, specialSealIm,
          specialSealTv, totalFreeCard, txtDailyCorner, txtDailyFree, txtDailyGift, txtOnceCorner,
          txtOnceFree, txtOnceGift, txtOnceMoney);
    }
    // getResourceName turns the numeric ID into its full package:type/name form, for example a
    // name ending in id/count_down. If the ID is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
