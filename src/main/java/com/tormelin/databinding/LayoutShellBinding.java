/*
 * Wraps the home shell view tree so callers reach its parts through typed fields instead of
 * repeated lookups. bind checks six child ids in order, content_frame, drawer_panel, menu_content,
 * tab_background, tab_list and top_panel, and casts the root to the drawer between the first two.
 * The first missing id ends the block and is reported by its resource name. The root serves as
 * both rootView and drawerLayout, so those two fields always hold the same object.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * Binds layout_shell, the home shell. The root is the DrawerLayout with the id drawer_layout
 * and is exposed as that field as well.
 */
public final class LayoutShellBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Same object as rootView; both come from casting the root in bind.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout drawerPanel;

  @NonNull
  public final LinearLayout menuContent;

  /**
   * Typed as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View tabBackground;

  @NonNull
  public final RecyclerView tabList;

  @NonNull
  public final FrameLayout topPanel;

  private LayoutShellBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout drawerPanel,
      @NonNull LinearLayout menuContent, @NonNull View tabBackground, @NonNull RecyclerView tabList,
      @NonNull FrameLayout topPanel) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.drawerPanel = drawerPanel;
    this.menuContent = menuContent;
    this.tabBackground = tabBackground;
    this.tabList = tabList;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.layout_shell, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShellBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.content_frame;
      // findChildViewById is generic, so a view with this id but another type throws
      // ClassCastException on this assignment.
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // drawerLayout is the root view itself, so it needs no lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The root was cast just above, so a root that is not a DrawerLayout throws
      // ClassCastException before this id is checked, though a missing content_frame is still
      // reported first.
      id = R.id.drawer_panel;
      LinearLayout drawerPanel = ViewBindings.findChildViewById(rootView, id);
      if (drawerPanel == null) {
        break missingId;
      }

      id = R.id.menu_content;
      LinearLayout menuContent = ViewBindings.findChildViewById(rootView, id);
      if (menuContent == null) {
        break missingId;
      }

      id = R.id.tab_background;
      View tabBackground = ViewBindings.findChildViewById(rootView, id);
      if (tabBackground == null) {
        break missingId;
      }

      id = R.id.tab_list;
      RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
      if (tabList == null) {
        break missingId;
      }

      id = R.id.top_panel;
      FrameLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a DrawerLayout.
      return new LayoutShellBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          drawerPanel, menuContent, tabBackground, tabList, topPanel);
    }
    // Example: with tab_list absent, id still holds R.id.tab_list, so the message ends with
    // id/tab_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
