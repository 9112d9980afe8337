/*
 * Binds the layout_chang_xiang_vip_cahrge tree, a LinearLayout root with fifteen required
 * children: two DrawableTextView fields, one ExpandableHeightListView, four LinearLayout
 * containers and eight TextViews. inflate produces the tree and calls bind. bind finds every child
 * by id and passes them to the private constructor, and the result exposes them as final public
 * fields while getRoot() returns the root. A binding exists only if all fifteen views were found,
 * so callers need no null checks on the fields.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.common.view.DrawableTextView;
import com.tormelin.zone.style.view.ExpandableHeightListView;

public final class LayoutChangXiangVipCahrgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableTextView aliPay;

  @NonNull
  public final TextView doOpen;

  @NonNull
  public final TextView goSvip;

  /**
   * The generic lookup result is cast to ExpandableHeightListView on assignment, so a view of
   * another class under the items id makes bind throw ClassCastException.
   */
  @NonNull
  public final ExpandableHeightListView items;

  @NonNull
  public final LinearLayout panelSvipNote;

  @NonNull
  public final LinearLayout payWays;

  @NonNull
  public final TextView readed;

  @NonNull
  public final TextView switchVip;

  @NonNull
  public final TextView tabSvip;

  @NonNull
  public final TextView tabVip;

  @NonNull
  public final LinearLayout tabsContent;

  @NonNull
  public final TextView txtAgreement;

  @NonNull
  public final LinearLayout vipTabs;

  @NonNull
  public final TextView vipUpInfo;

  @NonNull
  public final DrawableTextView wxPay;

  /**
   * Private, so instances come only from bind, which has already rejected any null argument. The
   * argument order matches the field list, so the two must change together.
   */
  private LayoutChangXiangVipCahrgeBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableTextView aliPay, @NonNull TextView doOpen, @NonNull TextView goSvip,
      @NonNull ExpandableHeightListView items, @NonNull LinearLayout panelSvipNote,
      @NonNull LinearLayout payWays, @NonNull TextView readed, @NonNull TextView switchVip,
      @NonNull TextView tabSvip, @NonNull TextView tabVip, @NonNull LinearLayout tabsContent,
      @NonNull TextView txtAgreement, @NonNull LinearLayout vipTabs, @NonNull TextView vipUpInfo,
      @NonNull DrawableTextView wxPay) {
    this.rootView = rootView;
    this.aliPay = aliPay;
    this.doOpen = doOpen;
    this.goSvip = goSvip;
    this.items = items;
    this.panelSvipNote = panelSvipNote;
    this.payWays = payWays;
    this.readed = readed;
    this.switchVip = switchVip;
    this.tabSvip = tabSvip;
    this.tabVip = tabVip;
    this.tabsContent = tabsContent;
    this.txtAgreement = txtAgreement;
    this.vipTabs = vipTabs;
    this.vipUpInfo = vipUpInfo;
    this.wxPay = wxPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangXiangVipCahrgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root LinearLayout gets no params from a container until
    // someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangXiangVipCahrgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a parent is used only for layout params unless
    // attachToParent asks for the addView below.
    View root = inflater.inflate(R.layout.layout_chang_xiang_vip_cahrge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangXiangVipCahrgeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Checks go in the same order as the constructor arguments. With several ids missing, the
    // message names the first in that order, for example ali_pay rather than wx_pay.
    missingId: {
      id = R.id.ali_pay;
      DrawableTextView aliPay = ViewBindings.findChildViewById(rootView, id);
      if (aliPay == null) {
        break missingId;
      }

      id = R.id.do_open;
      TextView doOpen = ViewBindings.findChildViewById(rootView, id);
      if (doOpen == null) {
        break missingId;
      }

      id = R.id.go_svip;
      TextView goSvip = ViewBindings.findChildViewById(rootView, id);
      if (goSvip == null) {
        break missingId;
      }

      id = R.id.items;
      ExpandableHeightListView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.panel_svip_note;
      LinearLayout panelSvipNote = ViewBindings.findChildViewById(rootView, id);
      if (panelSvipNote == null) {
        break missingId;
      }

      id = R.id.pay_ways;
      LinearLayout payWays = ViewBindings.findChildViewById(rootView, id);
      if (payWays == null) {
        break missingId;
      }

      id = R.id.readed;
      TextView readed = ViewBindings.findChildViewById(rootView, id);
      if (readed == null) {
        break missingId;
      }

      id = R.id.switch_vip;
      TextView switchVip = ViewBindings.findChildViewById(rootView, id);
      if (switchVip == null) {
        break missingId;
      }

      id = R.id.tab_svip;
      TextView tabSvip = ViewBindings.findChildViewById(rootView, id);
      if (tabSvip == null) {
        break missingId;
      }

      id = R.id.tab_vip;
      TextView tabVip = ViewBindings.findChildViewById(rootView, id);
      if (tabVip == null) {
        break missingId;
      }

      id = R.id.tabs_content;
      LinearLayout tabsContent = ViewBindings.findChildViewById(rootView, id);
      if (tabsContent == null) {
        break missingId;
      }

      id = R.id.txt_agreement;
      TextView txtAgreement = ViewBindings.findChildViewById(rootView, id);
      if (txtAgreement == null) {
        break missingId;
      }

      id = R.id.vip_tabs;
      LinearLayout vipTabs = ViewBindings.findChildViewById(rootView, id);
      if (vipTabs == null) {
        break missingId;
      }

      id = R.id.vip_up_info;
      TextView vipUpInfo = ViewBindings.findChildViewById(rootView, id);
      if (vipUpInfo == null) {
        break missingId;
      }

      id = R.id.wx_pay;
      DrawableTextView wxPay = ViewBindings.findChildViewById(rootView, id);
      if (wxPay == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout fails with
      // ClassCastException only after all fifteen children were found.
      return new LayoutChangXiangVipCahrgeBinding((LinearLayout) rootView, aliPay, doOpen, goSvip,
          items, panelSvipNote, payWays, readed, switchVip, tabSvip, tabVip, tabsContent,
          txtAgreement, vipTabs, vipUpInfo, wxPay);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message. The
    // exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
