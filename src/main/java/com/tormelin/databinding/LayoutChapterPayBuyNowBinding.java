/*
 * Gives typed access to the ten child views of the layout_chapter_pay_buy_now layout, so callers
 * do not repeat id lookups. Callers either inflate the layout, which runs bind on the new root, or
 * call bind on a root they already have. bind looks up every required child and builds the
 * instance only once all ten are found. Every field is set once in the private constructor, so a
 * binding keeps pointing at the same views for its whole life.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.MaxHeightRecyclerView;
import com.tormelin.widgets.SpaceView;

public final class LayoutChapterPayBuyNowBinding implements ViewBinding {
  /**
   * Kept private and exposed twice: as a plain View through getRoot for the ViewBinding interface,
   * and as its concrete type through getRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView action;

  @NonNull
  public final SpaceView bgBottom;

  @NonNull
  public final ImageView bgTop;

  @NonNull
  public final ImageView close;

  @NonNull
  public final SpaceView gap;

  @NonNull
  public final TextView hint;

  @NonNull
  public final MaxHeightRecyclerView items;

  @NonNull
  public final ImageView quest;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * checked are non-null.
   */
  private LayoutChapterPayBuyNowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull SpaceView bgBottom, @NonNull ImageView bgTop, @NonNull ImageView close,
      @NonNull SpaceView gap, @NonNull TextView hint, @NonNull MaxHeightRecyclerView items,
      @NonNull ImageView quest, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootLayout = rootView;
    this.action = action;
    this.bgBottom = bgBottom;
    this.bgTop = bgTop;
    this.close = close;
    this.gap = gap;
    this.hint = hint;
    this.items = items;
    this.quest = quest;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast for
   * layout-specific methods.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LayoutChapterPayBuyNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayBuyNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given: the parent still supplies layout
    // params for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_chapter_pay_buy_now, parent, false);
    // A true flag needs a non-null parent, otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayBuyNowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first null lookup breaks out of this labelled block and skips the constructor. Lookups
    // run in field order, so only the first absent view is reported: if bg_top is absent, action
    // and bg_bottom succeed, id is left as R.id.bg_top and the message names that id.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bg_bottom;
      SpaceView bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.bg_top;
      ImageView bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.gap;
      SpaceView gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.items;
      MaxHeightRecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.quest;
      ImageView quest = ViewBindings.findChildViewById(rootView, id);
      if (quest == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutChapterPayBuyNowBinding((ConstraintLayout) rootView, action, bgBottom,
          bgTop, close, gap, hint, items, quest, subTitle, title);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
