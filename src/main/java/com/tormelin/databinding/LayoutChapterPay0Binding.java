/*
 * Binds layout_chapter_pay_0, whose root is a PayInfoView, to fourteen required children: five
 * TextViews, one ImageView, one LinearLayout and seven ViewStub placeholders. inflate creates the
 * tree and calls bind. bind finds each id under the root and builds the binding only if all
 * fourteen exist. bind inflates none of the stubs; it only keeps references to them for callers.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.bookread.text.readfile.PayInfoView;

public final class LayoutChapterPay0Binding implements ViewBinding {
  /**
   * The root is a custom view class, so the cast in bind requires the layout's top element to be a
   * PayInfoView or a subclass.
   */
  @NonNull
  private final PayInfoView rootView;

  @NonNull
  public final TextView checkHint;

  @NonNull
  public final TextView couponUnlock;

  /**
   * Looked up by R.id.full_buy; the field name carries a Stub suffix that the id lacks.
   */
  @NonNull
  public final ViewStub fullBuyStub;

  @NonNull
  public final ImageView imgCheckHint;

  @NonNull
  public final TextView msgUnlock;

  @NonNull
  public final LinearLayout panelCheckHint;

  /**
   * Each ViewStub field keeps pointing at the stub object. Once ViewStub.inflate() runs, the stub
   * is removed from the tree and the inflated view takes its place, so the inflated panel has to
   * be taken from inflate()'s return value, not from this field.
   */
  @NonNull
  public final ViewStub panelCoinPackStub;

  @NonNull
  public final ViewStub panelPayStub;

  @NonNull
  public final ViewStub panelUnlockStub;

  /**
   * panelVip and watchAd are ViewStubs too, even though their names lack the Stub suffix.
   */
  @NonNull
  public final ViewStub panelVip;

  @NonNull
  public final ViewStub panelWatchAdsStub;

  @NonNull
  public final TextView unlock;

  @NonNull
  public final TextView unlockHint;

  @NonNull
  public final ViewStub watchAd;

  private LayoutChapterPay0Binding(@NonNull PayInfoView rootView, @NonNull TextView checkHint,
      @NonNull TextView couponUnlock, @NonNull ViewStub fullBuyStub,
      @NonNull ImageView imgCheckHint, @NonNull TextView msgUnlock,
      @NonNull LinearLayout panelCheckHint, @NonNull ViewStub panelCoinPackStub,
      @NonNull ViewStub panelPayStub, @NonNull ViewStub panelUnlockStub,
      @NonNull ViewStub panelVip, @NonNull ViewStub panelWatchAdsStub, @NonNull TextView unlock,
      @NonNull TextView unlockHint, @NonNull ViewStub watchAd) {
    this.rootView = rootView;
    this.checkHint = checkHint;
    this.couponUnlock = couponUnlock;
    this.fullBuyStub = fullBuyStub;
    this.imgCheckHint = imgCheckHint;
    this.msgUnlock = msgUnlock;
    this.panelCheckHint = panelCheckHint;
    this.panelCoinPackStub = panelCoinPackStub;
    this.panelPayStub = panelPayStub;
    this.panelUnlockStub = panelUnlockStub;
    this.panelVip = panelVip;
    this.panelWatchAdsStub = panelWatchAdsStub;
    this.unlock = unlock;
    this.unlockHint = unlockHint;
    this.watchAd = watchAd;
  }

  @Override
  @NonNull
  public PayInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPay0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPay0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. A true attachToParent adds the view afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_chapter_pay_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPay0Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // The sequence follows the constructor's argument order: check_hint is checked first and
    // watch_ad last. The first absent id decides the error message.
    missingId: {
      id = R.id.check_hint;
      TextView checkHint = ViewBindings.findChildViewById(rootView, id);
      if (checkHint == null) {
        break missingId;
      }

      id = R.id.coupon_unlock;
      TextView couponUnlock = ViewBindings.findChildViewById(rootView, id);
      if (couponUnlock == null) {
        break missingId;
      }

      // bind expects stubs that have not been inflated yet. Once a stub has been replaced, its id
      // no longer finds a ViewStub, so bind on such a tree either reports the id missing or fails
      // the cast.
      id = R.id.full_buy;
      ViewStub fullBuyStub = ViewBindings.findChildViewById(rootView, id);
      if (fullBuyStub == null) {
        break missingId;
      }

      id = R.id.img_check_hint;
      ImageView imgCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckHint == null) {
        break missingId;
      }

      id = R.id.msg_unlock;
      TextView msgUnlock = ViewBindings.findChildViewById(rootView, id);
      if (msgUnlock == null) {
        break missingId;
      }

      id = R.id.panel_check_hint;
      LinearLayout panelCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (panelCheckHint == null) {
        break missingId;
      }

      id = R.id.panel_coin_pack_stub;
      ViewStub panelCoinPackStub = ViewBindings.findChildViewById(rootView, id);
      if (panelCoinPackStub == null) {
        break missingId;
      }

      id = R.id.panel_pay_stub;
      ViewStub panelPayStub = ViewBindings.findChildViewById(rootView, id);
      if (panelPayStub == null) {
        break missingId;
      }

      id = R.id.panel_unlock_stub;
      ViewStub panelUnlockStub = ViewBindings.findChildViewById(rootView, id);
      if (panelUnlockStub == null) {
        break missingId;
      }

      id = R.id.panel_vip;
      ViewStub panelVip = ViewBindings.findChildViewById(rootView, id);
      if (panelVip == null) {
        break missingId;
      }

      id = R.id.panel_watch_ads_stub;
      ViewStub panelWatchAdsStub = ViewBindings.findChildViewById(rootView, id);
      if (panelWatchAdsStub == null) {
        break missingId;
      }

      id = R.id.unlock;
      TextView unlock = ViewBindings.findChildViewById(rootView, id);
      if (unlock == null) {
        break missingId;
      }

      id = R.id.unlock_hint;
      TextView unlockHint = ViewBindings.findChildViewById(rootView, id);
      if (unlockHint == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      ViewStub watchAd = ViewBindings.findChildViewById(rootView, id);
      if (watchAd == null) {
        break missingId;
      }

      // The root cast to PayInfoView comes only after all fourteen children were found, so a wrong
      // root type surfaces as ClassCastException, not as a missing-view error.
      return new LayoutChapterPay0Binding((PayInfoView) rootView, checkHint, couponUnlock,
          fullBuyStub, imgCheckHint, msgUnlock, panelCheckHint, panelCoinPackStub, panelPayStub,
          panelUnlockStub, panelVip, panelWatchAdsStub, unlock, unlockHint, watchAd);
    }
    // Example: with only watch_ad absent, thirteen lookups succeed and id still holds
    // R.id.watch_ad, so the message names watch_ad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
