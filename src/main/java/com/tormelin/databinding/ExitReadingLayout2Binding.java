/*
 * Holds typed references to the views of the exit_reading_layout_2 layout, so callers reach them
 * through fields instead of repeated id lookups. A binding comes either from inflate, which builds
 * the layout and hands its root to bind, or from bind directly when the view tree already exists.
 * bind looks up thirty-three required child views in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Because of that, a constructed binding
 * never holds a null field. The root must be a FrameLayout, since bind casts it without checking.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.tormelin.widgets.TextViewAdapterItalic;

/**
 * Every field is final and set once in the private constructor, so the view references stay fixed
 * for the binding's lifetime; the binding holds no other state.
 */
public final class ExitReadingLayout2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a FrameLayout rather
   * than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ConstraintLayout bgCard;

  @NonNull
  public final View bgGroupDaily;

  @NonNull
  public final View bgGroupOnce;

  @NonNull
  public final View bgRewardText;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final ConstraintLayout groupDaily;

  @NonNull
  public final ConstraintLayout groupOnce;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to every view it
   * references in the layout.
   */
  @NonNull
  public final Group groupReward;

  @NonNull
  public final ImageView iconDailyGift;

  @NonNull
  public final ImageView iconOnceGift;

  @NonNull
  public final ImageView iconOnceMoney;

  @NonNull
  public final View maskCard;

  @NonNull
  public final TextViewAdapterItalic money;

  @NonNull
  public final TextViewAdapterItalic moneyMsg;

  @NonNull
  public final TextViewAdapterItalic moneyOrigin;

  /**
   * Also a Group, so hiding or showing it changes all of the views it references at once, not a
   * single view.
   */
  @NonNull
  public final Group packDaily;

  /**
   * Same kind of Group as packDaily, so visibility set here spreads to every view this Group
   * references.
   */
  @NonNull
  public final Group packOnce;

  @NonNull
  public final ConstraintLayout panelDetail;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView percentInAct;

  @NonNull
  public final TextView title;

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
  public final TextView txtPrice;

  @NonNull
  public final TextView txtReward;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null before calling it.
   */
  private ExitReadingLayout2Binding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull ConstraintLayout bgCard, @NonNull View bgGroupDaily, @NonNull View bgGroupOnce,
      @NonNull View bgRewardText, @NonNull ImageView close, @NonNull CustomCountDowView countDown,
      @NonNull ConstraintLayout groupDaily, @NonNull ConstraintLayout groupOnce,
      @NonNull Group groupReward, @NonNull ImageView iconDailyGift, @NonNull ImageView iconOnceGift,
      @NonNull ImageView iconOnceMoney, @NonNull View maskCard,
      @NonNull TextViewAdapterItalic money, @NonNull TextViewAdapterItalic moneyMsg,
      @NonNull TextViewAdapterItalic moneyOrigin, @NonNull Group packDaily, @NonNull Group packOnce,
      @NonNull ConstraintLayout panelDetail, @NonNull TextView percent,
      @NonNull TextView percentInAct, @NonNull TextView title, @NonNull TextView txtDailyCorner,
      @NonNull TextView txtDailyGift, @NonNull TextView txtDailyGiftExtra,
      @NonNull TextView txtDailyMsg, @NonNull TextView txtOnceCorner, @NonNull TextView txtOnceGift,
      @NonNull TextView txtOnceGiftExtra, @NonNull TextView txtOnceMoney,
      @NonNull TextView txtPrice, @NonNull TextView txtReward) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgCard = bgCard;
    this.bgGroupDaily = bgGroupDaily;
    this.bgGroupOnce = bgGroupOnce;
    this.bgRewardText = bgRewardText;
    this.close = close;
    this.countDown = countDown;
    this.groupDaily = groupDaily;
    this.groupOnce = groupOnce;
    this.groupReward = groupReward;
    this.iconDailyGift = iconDailyGift;
    this.iconOnceGift = iconOnceGift;
    this.iconOnceMoney = iconOnceMoney;
    this.maskCard = maskCard;
    this.money = money;
    this.moneyMsg = moneyMsg;
    this.moneyOrigin = moneyOrigin;
    this.packDaily = packDaily;
    this.packOnce = packOnce;
    this.panelDetail = panelDetail;
    this.percent = percent;
    this.percentInAct = percentInAct;
    this.title = title;
    this.txtDailyCorner = txtDailyCorner;
    this.txtDailyGift = txtDailyGift;
    this.txtDailyGiftExtra = txtDailyGiftExtra;
    this.txtDailyMsg = txtDailyMsg;
    this.txtOnceCorner = txtOnceCorner;
    this.txtOnceGift = txtOnceGift;
    this.txtOnceGiftExtra = txtOnceGiftExtra;
    this.txtOnceMoney = txtOnceMoney;
    this.txtPrice = txtPrice;
    this.txtReward = txtReward;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitReadingLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitReadingLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflating with true would return the parent
    // instead of the layout's own root, and bind needs that root. A non-null parent still supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.exit_reading_layout_2, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitReadingLayout2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. id is
    // assigned before each lookup, so after a break it still holds the id of the view that was not
    // found.
    missingId: {
      // Views are checked in this order. When several are missing, only the first one in this
      // sequence is reported, starting with bg.
      id = R.id.bg;
      ConstraintLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_card;
      ConstraintLayout bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.bg_group_daily;
      View bgGroupDaily = ViewBindings.findChildViewById(rootView, id);
      if (bgGroupDaily == null) {
        break missingId;
      }

      id = R.id.bg_group_once;
      View bgGroupOnce = ViewBindings.findChildViewById(rootView, id);
      if (bgGroupOnce == null) {
        break missingId;
      }

      id = R.id.bg_reward_text;
      View bgRewardText = ViewBindings.findChildViewById(rootView, id);
      if (bgRewardText == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.count_down;
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.group_daily;
      ConstraintLayout groupDaily = ViewBindings.findChildViewById(rootView, id);
      if (groupDaily == null) {
        break missingId;
      }

      id = R.id.group_once;
      ConstraintLayout groupOnce = ViewBindings.findChildViewById(rootView, id);
      if (groupOnce == null) {
        break missingId;
      }

      id = R.id.group_reward;
      Group groupReward = ViewBindings.findChildViewById(rootView, id);
      if (groupReward == null) {
        break missingId;
      }

      id = R.id.icon_daily_gift;
      ImageView iconDailyGift = ViewBindings.findChildViewById(rootView, id);
      if (iconDailyGift == null) {
        break missingId;
      }

      id = R.id.icon_once_gift;
      ImageView iconOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceGift == null) {
        break missingId;
      }

      id = R.id.icon_once_money;
      ImageView iconOnceMoney = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceMoney == null) {
        break missingId;
      }

      id = R.id.mask_card;
      View maskCard = ViewBindings.findChildViewById(rootView, id);
      if (maskCard == null) {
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

      id = R.id.pack_daily;
      Group packDaily = ViewBindings.findChildViewById(rootView, id);
      if (packDaily == null) {
        break missingId;
      }

      id = R.id.pack_once;
      Group packOnce = ViewBindings.findChildViewById(rootView, id);
      if (packOnce == null) {
        break missingId;
      }

      id = R.id.panel_detail;
      ConstraintLayout panelDetail = ViewBindings.findChildViewById(rootView, id);
      if (panelDetail == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.percent_in_act;
      TextView percentInAct = ViewBindings.findChildViewById(rootView, id);
      if (percentInAct == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      id = R.id.txt_price;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txt_reward;
      TextView txtReward = ViewBindings.findChildViewById(rootView, id);
      if (txtReward == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups returned a view. The cast throws
      // ClassCastException if the view passed to bind is not a FrameLayout.
      return new ExitReadingLayout2Binding((FrameLayout) rootView, bg, bgCard, bgGroupDaily,
          bgGroupOnce, bgRewardText, close, countDown, groupDaily, groupOnce, groupReward,
          iconDailyGift, iconOnceGift, iconOnceMoney, maskCard, money, moneyMsg, moneyOrigin,
          packDaily, packOnce, panelDetail, percent, percentInAct, title, txtDailyCorner,
          txtDailyGift, txtDailyGiftExtra, txtDailyMsg, txtOnceCorner, txtOnceGift,
          txtOnceGiftExtra, txtOnceMoney, txtPrice, txtReward);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // only the last lookup failed, the name ends in id/txt_reward, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here matches the @NonNull contract of the fields: a layout that lacks a required
    // view fails at bind time rather than leaving a null field to surface later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
