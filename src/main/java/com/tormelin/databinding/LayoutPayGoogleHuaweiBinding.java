/*
 * Binds this layout, a LinearLayout root holding two FrameLayout panels and two ImageViews, all
 * found by id. inflate builds the view tree and passes it to bind. bind returns a binding only
 * when all four children exist and otherwise throws NullPointerException naming the first id it
 * could not find.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class LayoutPayGoogleHuaweiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Each panel field holds a FrameLayout and each pay field an ImageView; bind looks up both
   * panels before either image.
   */
  @NonNull
  public final FrameLayout panelPayGoogle;

  @NonNull
  public final FrameLayout panelPayHuawei;

  @NonNull
  public final ImageView payGoogle;

  @NonNull
  public final ImageView payHuawei;

  private LayoutPayGoogleHuaweiBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout panelPayGoogle, @NonNull FrameLayout panelPayHuawei,
      @NonNull ImageView payGoogle, @NonNull ImageView payHuawei) {
    // Plain assignments with no checks, because bind passes only views it has already found to be
    // non-null.
    this.rootLayout = rootView;
    this.panelPayGoogle = panelPayGoogle;
    this.panelPayHuawei = panelPayHuawei;
    this.payGoogle = payGoogle;
    this.payHuawei = payHuawei;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LayoutPayGoogleHuaweiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayGoogleHuaweiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent supplies only layout params; the root is attached
    // below, and only if the flag is true and the parent is non-null.
    View root = inflater.inflate(R.layout.layout_pay_google_huawei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayGoogleHuaweiBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If only the last lookup fails, the three earlier views are found and then dropped, id holds
    // R.id.pay_huawei at the break, and that is the name reported.
    missingId: {
      id = R.id.panel_pay_google;
      FrameLayout panelPayGoogle = ViewBindings.findChildViewById(rootView, id);
      if (panelPayGoogle == null) {
        break missingId;
      }

      id = R.id.panel_pay_huawei;
      FrameLayout panelPayHuawei = ViewBindings.findChildViewById(rootView, id);
      if (panelPayHuawei == null) {
        break missingId;
      }

      id = R.id.pay_google;
      ImageView payGoogle = ViewBindings.findChildViewById(rootView, id);
      if (payGoogle == null) {
        break missingId;
      }

      id = R.id.pay_huawei;
      ImageView payHuawei = ViewBindings.findChildViewById(rootView, id);
      if (payHuawei == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutPayGoogleHuaweiBinding((LinearLayout) rootView, panelPayGoogle,
          panelPayHuawei, payGoogle, payHuawei);
    }
    // The numeric id is turned into its resource name, of the form package:id/entry, so the
    // exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
