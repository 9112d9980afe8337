/*
 * Binds the page_item_sign_exchange layout, a LinearLayout root that includes three copies of one
 * item layout under the ids item_0, item_1 and item_2. bind finds each included root in turn and
 * wraps it with ItemSignExchangeBinding.bind, so the page binding exposes three nested bindings
 * instead of raw views. The inflate overloads build the tree and delegate to bind, and getRoot
 * returns the page's LinearLayout.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class PageItemSignExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each item field is a nested binding over one included copy of the item layout, so callers
   * reach item views as item0.someView.
   */
  @NonNull
  public final ItemSignExchangeBinding item0;

  @NonNull
  public final ItemSignExchangeBinding item1;

  @NonNull
  public final ItemSignExchangeBinding item2;

  private PageItemSignExchangeBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSignExchangeBinding item0, @NonNull ItemSignExchangeBinding item1,
      @NonNull ItemSignExchangeBinding item2) {
    this.rootView = rootView;
    this.item0 = item0;
    this.item1 = item1;
    this.item2 = item2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemSignExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemSignExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets layout parameters here; when attachToParent is true the root is added
    // below, and a null parent then makes addView throw.
    View root = inflater.inflate(R.layout.page_item_sign_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemSignExchangeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_0;
      // Typed as plain View because this only locates the root of the included layout; its
      // children are resolved by the nested bind.
      View item0 = ViewBindings.findChildViewById(rootView, id);
      if (item0 == null) {
        break missingId;
      }
      // The nested bind runs before item_1 is searched, so anything it throws for item_0 surfaces
      // first and never reaches the missing-id path below.
      ItemSignExchangeBinding binding_item0 = ItemSignExchangeBinding.bind(item0);

      id = R.id.item_1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      ItemSignExchangeBinding binding_item1 = ItemSignExchangeBinding.bind(item1);

      id = R.id.item_2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      ItemSignExchangeBinding binding_item2 = ItemSignExchangeBinding.bind(item2);

      // The root must be a LinearLayout; the three nested bindings are kept in item order.
      return new PageItemSignExchangeBinding((LinearLayout) rootView, binding_item0, binding_item1,
          binding_item2);
    }
    // Example: if item_0 binds but item_1 is absent, id holds R.id.item_1, item_2 is never
    // searched, and the message names item_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
