/*
 * Binds the category screen's layout to typed view fields. inflate builds the view tree from the
 * layout resource and can attach it to a parent, then hands it to bind. bind looks up each
 * required child by id and returns one holder with all of them. If a child is missing, bind throws
 * a NullPointerException that names the first id it could not find.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.common.view.RefreshGroup;

public final class XimalayaCategoriesLayoutBinding implements ViewBinding {
  /**
   * rootFrame and contentFrame refer to the same view, because bind passes rootView for both.
   */
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ListView listView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final RefreshGroup refreshGroup;

  private XimalayaCategoriesLayoutBinding(@NonNull FrameLayout rootFrame,
      @NonNull FrameLayout contentFrame, @NonNull ListView listView,
      @NonNull NavigationBar navigationBar, @NonNull RefreshGroup refreshGroup) {
    this.rootFrame = rootFrame;
    this.contentFrame = contentFrame;
    this.listView = listView;
    this.navigationBar = navigationBar;
    this.refreshGroup = refreshGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static XimalayaCategoriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XimalayaCategoriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; it is added by hand below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ximalaya_categories_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XimalayaCategoriesLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    FrameLayout contentFrame = (FrameLayout) rootView;

    // id keeps the last id tried, so the code after the labeled block can name the view that is
    // missing.
    int id;
    missingId: {
      id = R.id.ls;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        // Breaking out of missingId skips the constructor and goes straight to the throw.
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.refreshGroup;
      RefreshGroup refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      return new XimalayaCategoriesLayoutBinding((FrameLayout) rootView, contentFrame, listView,
          navigationBar, refreshGroup);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
