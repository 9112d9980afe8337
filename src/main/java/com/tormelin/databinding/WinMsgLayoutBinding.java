/*
 * Binds the win_msg_layout layout, a LinearLayout root with three TextViews, to the fields extend,
 * subTitle and title. inflate passes the inflated root to bind. bind finds the three views by id
 * and, if any is absent, throws with the name of the first missing id.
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

public final class WinMsgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView extend;

  /**
   * Filled from the id subTitleView, so the field name and the id differ.
   */
  @NonNull
  public final TextView subTitle;

  /**
   * Filled from the id titleView, which bind looks up last.
   */
  @NonNull
  public final TextView title;

  private WinMsgLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView extend,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.extend = extend;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the root already typed as LinearLayout, the same object that getRoot gives.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return this.rootView;
  }

  @NonNull
  public static WinMsgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinMsgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.win_msg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up extend, subTitleView and then titleView; rootView must be a LinearLayout, as the
   * final cast requires.
   */
  @NonNull
  public static WinMsgLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      id = R.id.extend;
      TextView extend = ViewBindings.findChildViewById(rootView, id);
      if (extend == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WinMsgLayoutBinding((LinearLayout) rootView, extend, subTitle, title);
    }
    // After a break, id names the lookup that failed; e.g. it is subTitleView when extend was
    // found but subTitleView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
