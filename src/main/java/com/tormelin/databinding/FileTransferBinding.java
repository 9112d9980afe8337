/*
 * Gives typed access to the file_transfer layout: a FrameLayout root holding a NavigationBar, two
 * LinearLayouts and three TextViews. Callers either inflate the layout or call bind on a tree they
 * already have. bind looks up each ID below the root in a fixed order, then either builds the
 * binding with all six children or throws a NullPointerException naming the first ID it did not
 * find.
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

/**
 * @noinspection all
 */
public final class FileTransferBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView wifiFontShow;

  @NonNull
  public final TextView wifiService;

  @NonNull
  public final LinearLayout wifiServiceBg;

  @NonNull
  public final TextView wifiServiceUrl;

  /**
   * Only stores the references and checks nothing. The non-null values are guaranteed by bind,
   * which calls this constructor only after every lookup has succeeded.
   */
  public FileTransferBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutDetail,
      @NonNull NavigationBar navigationBar, @NonNull TextView wifiFontShow,
      @NonNull TextView wifiService, @NonNull LinearLayout wifiServiceBg,
      @NonNull TextView wifiServiceUrl) {
    this.rootView = rootView;
    this.layoutDetail = layoutDetail;
    this.navigationBar = navigationBar;
    this.wifiFontShow = wifiFontShow;
    this.wifiService = wifiService;
    this.wifiServiceBg = wifiServiceBg;
    this.wifiServiceUrl = wifiServiceUrl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as FrameLayout so callers need no cast.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FileTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not apply the root's layout_ attributes, because there
    // is no container to generate params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching is done below
    // so that bind receives the root rather than the parent, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.file_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileTransferBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still set to that lookup's ID, which the
    // code after the block turns into the exception message.
    missingId: {
      id = R.id.layout_detail;
      // findChildViewById searches below the root, not the root itself, and returns null when
      // nothing has the ID. A view with the ID but the wrong class throws ClassCastException here
      // instead.
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.wifi_font_show;
      TextView wifiFontShow = ViewBindings.findChildViewById(rootView, id);
      if (wifiFontShow == null) {
        break missingId;
      }

      id = R.id.wifi_service;
      TextView wifiService = ViewBindings.findChildViewById(rootView, id);
      if (wifiService == null) {
        break missingId;
      }

      id = R.id.wifi_service_bg;
      LinearLayout wifiServiceBg = ViewBindings.findChildViewById(rootView, id);
      if (wifiServiceBg == null) {
        break missingId;
      }

      id = R.id.wifi_service_url;
      TextView wifiServiceUrl = ViewBindings.findChildViewById(rootView, id);
      if (wifiServiceUrl == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new FileTransferBinding((FrameLayout) rootView, layoutDetail, navigationBar,
          wifiFontShow, wifiService, wifiServiceBg, wifiServiceUrl);
    }
    // getResourceName gives the full resource name for id. If the ID is not among these resources,
    // it throws Resources.NotFoundException rather than producing a message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
