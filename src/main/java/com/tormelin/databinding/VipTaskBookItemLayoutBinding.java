/*
 * Binds the vip_task_book_item_layout layout, a LinearLayout root with two TextViews held as
 * author and doExchange. inflate inflates the layout and hands the root to bind. bind looks up
 * author and then do_exchange, and builds the binding only if both exist; otherwise it throws with
 * the name of the missing id.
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

/**
 * Only bind constructs it, so author and doExchange are never null.
 */
public final class VipTaskBookItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView doExchange;

  private VipTaskBookItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull TextView doExchange) {
    this.rootView = rootView;
    this.author = author;
    this.doExchange = doExchange;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return this.rootView;
  }

  @NonNull
  public static VipTaskBookItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, provides layout parameters during inflation; the view joins it only if
   * attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static VipTaskBookItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_task_book_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipTaskBookItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.do_exchange;
      TextView doExchange = ViewBindings.findChildViewById(rootView, id);
      if (doExchange == null) {
        break missingId;
      }

      return new VipTaskBookItemLayoutBinding((LinearLayout) rootView, author, doExchange);
    }
    // If author is missing, id is author's, because the block is left before do_exchange is tried;
    // the message can name do_exchange only when author was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
