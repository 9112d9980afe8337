/*
 * Binds the read_reward_layout tree, a RelativeLayout root with fifteen typed child views found by
 * id, including buttons, a progress bar, a PagerIndicator and a ViewPager. inflate creates the
 * tree and passes it straight to bind. bind looks each child up in a fixed order and either
 * constructs an instance holding every reference or throws, naming the first absent id. The root
 * object is stored twice, as root and as rootLayout, so both fields and both getters lead to the
 * same view.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import changdu.android.support.v4.view.ViewPager;

import com.tormelin.R;
import com.tormelin.common.view.PagerIndicator;

public final class ReadRewardLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout alert;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView chargeText;

  /**
   * Filled from R.id.comfirm; several field names here differ from their ids, for example
   * confirmFlagTab comes from comfirm_flag_t and rewardBalance from read_reward_balance, so search
   * by the id when tracing a field to the layout.
   */
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView confirmFlag;

  @NonNull
  public final LinearLayout confirmFlagTab;

  @NonNull
  public final PagerIndicator giftsIndicator;

  @NonNull
  public final ViewPager giftsWrapper;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView rewardBalance;

  @NonNull
  public final FrameLayout recharge;

  @NonNull
  public final Button rechargeConfirm;

  @NonNull
  public final TextView rechargeTxt;

  @NonNull
  public final TextView rewardTxt;

  /**
   * Same object as root: bind casts rootView once for each and passes both, so this is not a
   * separate child found by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private ReadRewardLayoutBinding(@NonNull RelativeLayout root, @NonNull FrameLayout alert,
      @NonNull Button cancel, @NonNull TextView chargeText, @NonNull Button confirmButton,
      @NonNull ImageView confirmFlag, @NonNull LinearLayout confirmFlagTab,
      @NonNull PagerIndicator giftsIndicator, @NonNull ViewPager giftsWrapper,
      @NonNull LinearLayout mainLayout, @NonNull ProgressBar loading,
      @NonNull TextView rewardBalance, @NonNull FrameLayout recharge,
      @NonNull Button rechargeConfirm, @NonNull TextView rechargeTxt, @NonNull TextView rewardTxt,
      @NonNull RelativeLayout rootLayout) {
    this.root = root;
    this.alert = alert;
    this.cancel = cancel;
    this.chargeText = chargeText;
    this.confirmButton = confirmButton;
    this.confirmFlag = confirmFlag;
    this.confirmFlagTab = confirmFlagTab;
    this.giftsIndicator = giftsIndicator;
    this.giftsWrapper = giftsWrapper;
    this.mainLayout = mainLayout;
    this.loading = loading;
    this.rewardBalance = rewardBalance;
    this.recharge = recharge;
    this.rechargeConfirm = rechargeConfirm;
    this.rechargeTxt = rechargeTxt;
    this.rewardTxt = rewardTxt;
    this.rootLayout = rootLayout;
  }

  /**
   * Returns the root typed as RelativeLayout; getRoot below returns the same object typed as View,
   * as the ViewBinding interface requires.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ReadRewardLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first and then leaves the labelled block on null, so after the block id
    // holds the failing id. For example, if alert and cancel are found but charge_text is missing,
    // the message names charge_text and none of the twelve later lookups run.
    int id;
    missingId: {
      id = R.id.alert;
      FrameLayout alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.charge_text;
      TextView chargeText = ViewBindings.findChildViewById(rootView, id);
      if (chargeText == null) {
        break missingId;
      }

      id = R.id.comfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.comfirm_flag;
      ImageView confirmFlag = ViewBindings.findChildViewById(rootView, id);
      if (confirmFlag == null) {
        break missingId;
      }

      id = R.id.comfirm_flag_t;
      LinearLayout confirmFlagTab = ViewBindings.findChildViewById(rootView, id);
      if (confirmFlagTab == null) {
        break missingId;
      }

      id = R.id.gifts_indic;
      PagerIndicator giftsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (giftsIndicator == null) {
        break missingId;
      }

      id = R.id.gifts_wrapper;
      ViewPager giftsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (giftsWrapper == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.read_reward_balance;
      TextView rewardBalance = ViewBindings.findChildViewById(rootView, id);
      if (rewardBalance == null) {
        break missingId;
      }

      id = R.id.recharge;
      FrameLayout recharge = ViewBindings.findChildViewById(rootView, id);
      if (recharge == null) {
        break missingId;
      }

      id = R.id.recharge_comfirm;
      Button rechargeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rechargeConfirm == null) {
        break missingId;
      }

      id = R.id.recharge_txt;
      TextView rechargeTxt = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTxt == null) {
        break missingId;
      }

      id = R.id.reward_txt;
      TextView rewardTxt = ViewBindings.findChildViewById(rootView, id);
      if (rewardTxt == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a RelativeLayout, and the same cast is repeated for the root
      // argument.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ReadRewardLayoutBinding((RelativeLayout) rootView, alert, cancel, chargeText,
          confirmButton, confirmFlag, confirmFlagTab, giftsIndicator, giftsWrapper, mainLayout,
          loading, rewardBalance, recharge, rechargeConfirm, rechargeTxt, rewardTxt, rootLayout);
    }
    // The name lookup runs only on failure, so a successful bind never queries Resources; the
    // thrown type is NullPointerException with the resource name appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReadRewardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadRewardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; attaching happens in the
    // addView below, which needs a non-null parent when attachToParent is true. bind then runs on
    // the new root in both cases.
    View root = inflater.inflate(R.layout.read_reward_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
