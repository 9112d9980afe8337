/*
 * Exposes the chapter-purchase layout as typed final fields: text views, layout panels, a user
 * head view and four rows, one to four, each wrapped in a StoreBuyBookchapterItemBinding. The
 * inflate overloads build the tree from the layout resource and pass its root to bind. bind looks
 * up every child in a fixed order and stops at the first one absent; otherwise it hands all of
 * them to the private constructor. Callers then read views from the fields and show getRoot, a
 * RelativeLayout.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.UserHeadView;

public final class StoreBuyBookchapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cannotTip;

  @NonNull
  public final TextView chargeText;

  @NonNull
  public final TextView comfire;

  @NonNull
  public final RelativeLayout downloadFree;

  @NonNull
  public final RelativeLayout downloadRes;

  @NonNull
  public final View fillView;

  /**
   * Rows one, two, three and four are nested bindings over included layouts, so their inner views
   * are reached through those bindings rather than through this class.
   */
  @NonNull
  public final StoreBuyBookchapterItemBinding four;

  @NonNull
  public final UserHeadView head;

  @NonNull
  public final TextView idAutobuy;

  @NonNull
  public final TextView idDes;

  @NonNull
  public final TextView idLoadAll;

  @NonNull
  public final LinearLayout llBuychapter;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llRemainChapter;

  @NonNull
  public final StoreBuyBookchapterItemBinding one;

  @NonNull
  public final TextView readRewardBalance;

  @NonNull
  public final RelativeLayout rlCannotBuy;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it is always the same view
   * as getRoot().
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout smartLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final StoreBuyBookchapterItemBinding three;

  @NonNull
  public final LinearLayout tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final StoreBuyBookchapterItemBinding two;

  @NonNull
  public final RelativeLayout vipMemberCenter;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the constructor only stores them.
   */
  private StoreBuyBookchapterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cannotTip, @NonNull TextView chargeText, @NonNull TextView comfire,
      @NonNull RelativeLayout downloadFree, @NonNull RelativeLayout downloadRes,
      @NonNull View fillView, @NonNull StoreBuyBookchapterItemBinding four,
      @NonNull UserHeadView head, @NonNull TextView idAutobuy, @NonNull TextView idDes,
      @NonNull TextView idLoadAll, @NonNull LinearLayout llBuychapter,
      @NonNull LinearLayout llMain, @NonNull LinearLayout llRemainChapter,
      @NonNull StoreBuyBookchapterItemBinding one, @NonNull TextView readRewardBalance,
      @NonNull RelativeLayout rlCannotBuy, @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout smartLayout, @NonNull TextView text,
      @NonNull StoreBuyBookchapterItemBinding three, @NonNull LinearLayout tip,
      @NonNull TextView title, @NonNull StoreBuyBookchapterItemBinding two,
      @NonNull RelativeLayout vipMemberCenter) {
    this.rootView = rootView;
    this.cannotTip = cannotTip;
    this.chargeText = chargeText;
    this.comfire = comfire;
    this.downloadFree = downloadFree;
    this.downloadRes = downloadRes;
    this.fillView = fillView;
    this.four = four;
    this.head = head;
    this.idAutobuy = idAutobuy;
    this.idDes = idDes;
    this.idLoadAll = idLoadAll;
    this.llBuychapter = llBuychapter;
    this.llMain = llMain;
    this.llRemainChapter = llRemainChapter;
    this.one = one;
    this.readRewardBalance = readRewardBalance;
    this.rlCannotBuy = rlCannotBuy;
    this.rootLayout = rootLayout;
    this.smartLayout = smartLayout;
    this.text = text;
    this.three = three;
    this.tip = tip;
    this.title = title;
    this.two = two;
    this.vipMemberCenter = vipMemberCenter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreBuyBookchapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater cannot build layout params for the root, and the returned view
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreBuyBookchapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; the parent only shapes the root's layout
    // params, and passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.store_buy_bookchapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreBuyBookchapterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field-name order: cannotTip first, vipMemberCenter last. So when several
    // views are absent, only the earliest in that order is reported.
    missingId: {
      id = R.id.cannot_tip;
      TextView cannotTip = ViewBindings.findChildViewById(rootView, id);
      if (cannotTip == null) {
        break missingId;
      }

      id = R.id.charge_text;
      TextView chargeText = ViewBindings.findChildViewById(rootView, id);
      if (chargeText == null) {
        break missingId;
      }

      id = R.id.comfire;
      TextView comfire = ViewBindings.findChildViewById(rootView, id);
      if (comfire == null) {
        break missingId;
      }

      id = R.id.download_free;
      RelativeLayout downloadFree = ViewBindings.findChildViewById(rootView, id);
      if (downloadFree == null) {
        break missingId;
      }

      id = R.id.download_res;
      RelativeLayout downloadRes = ViewBindings.findChildViewById(rootView, id);
      if (downloadRes == null) {
        break missingId;
      }

      id = R.id.fill_view;
      View fillView = ViewBindings.findChildViewById(rootView, id);
      if (fillView == null) {
        break missingId;
      }

      id = R.id.four;
      View four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }
      // The row is wrapped as soon as its view is found, before any later lookup runs, and
      // StoreBuyBookchapterItemBinding.bind resolves its inner views. The same step follows one,
      // three and two.
      StoreBuyBookchapterItemBinding binding_four = StoreBuyBookchapterItemBinding.bind(four);

      id = R.id.head;
      UserHeadView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.id_autobuy;
      TextView idAutobuy = ViewBindings.findChildViewById(rootView, id);
      if (idAutobuy == null) {
        break missingId;
      }

      id = R.id.id_des;
      TextView idDes = ViewBindings.findChildViewById(rootView, id);
      if (idDes == null) {
        break missingId;
      }

      id = R.id.id_load_all;
      TextView idLoadAll = ViewBindings.findChildViewById(rootView, id);
      if (idLoadAll == null) {
        break missingId;
      }

      id = R.id.ll_buychapter;
      LinearLayout llBuychapter = ViewBindings.findChildViewById(rootView, id);
      if (llBuychapter == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.ll_remain_chapter;
      LinearLayout llRemainChapter = ViewBindings.findChildViewById(rootView, id);
      if (llRemainChapter == null) {
        break missingId;
      }

      id = R.id.one;
      View one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }
      StoreBuyBookchapterItemBinding binding_one = StoreBuyBookchapterItemBinding.bind(one);

      id = R.id.read_reward_balance;
      TextView readRewardBalance = ViewBindings.findChildViewById(rootView, id);
      if (readRewardBalance == null) {
        break missingId;
      }

      id = R.id.rl_cannot_buy;
      RelativeLayout rlCannotBuy = ViewBindings.findChildViewById(rootView, id);
      if (rlCannotBuy == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants and never matches the root itself,
      // so this field is taken by casting rootView. This cast and the one in the return both
      // expect a RelativeLayout root and throw ClassCastException otherwise.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.smart_layout;
      RelativeLayout smartLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.three;
      View three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }
      StoreBuyBookchapterItemBinding binding_three = StoreBuyBookchapterItemBinding.bind(three);

      id = R.id.tip;
      LinearLayout tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.two;
      View two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }
      StoreBuyBookchapterItemBinding binding_two = StoreBuyBookchapterItemBinding.bind(two);

      id = R.id.vip_member_center;
      RelativeLayout vipMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (vipMemberCenter == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, since many share a type;
      // rootLayout and the first argument are the same view.
      return new StoreBuyBookchapterBinding((RelativeLayout) rootView, cannotTip, chargeText,
          comfire, downloadFree, downloadRes, fillView, binding_four, head, idAutobuy, idDes,
          idLoadAll, llBuychapter, llMain, llRemainChapter, binding_one, readRewardBalance,
          rlCannotBuy, rootLayout, smartLayout, text, binding_three, tip, title, binding_two,
          vipMemberCenter);
    }
    // getResourceName turns the failed numeric id into its full resource name for the message.
    // Every failed check ends in this throw, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
