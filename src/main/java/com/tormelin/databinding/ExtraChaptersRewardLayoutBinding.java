/*
 * Turns the extra-chapters reward dialog layout into twelve typed, public view fields. The inflate
 * overloads inflate the layout unattached, optionally add it to a parent, and pass the root to
 * bind. bind looks up each child in a fixed order and constructs the binding only once all twelve
 * are found. A missing child ends the lookups and throws a NullPointerException carrying the
 * resource name of the first missing id.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * Binds extra_chapters_reward_layout, the dialog offering extra chapters for watching ads;
 * every child is required.
 */
public final class ExtraChaptersRewardLayoutBinding implements ViewBinding {
  /**
   * Public and also returned by getRoot; both refer to the same FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView closeIm;

  /**
   * A LinearLayout here, unlike the ConstraintLayout under the same name in the free-card dialog
   * binding; each bind searches only its own root, so the shared R.id.content_layout does not
   * clash.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView multiAdTitle;

  @NonNull
  public final LinearLayout multiWatchGroup;

  @NonNull
  public final TextView multiWatchHint;

  @NonNull
  public final LinearLayout panelAction;

  @NonNull
  public final RecyclerView progressList;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView sendNumText;

  @NonNull
  public final ImageView singleAdView;

  /**
   * Only bind calls this, after it has found each argument non-null.
   */
  private ExtraChaptersRewardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionText, @NonNull ImageView closeIm, @NonNull LinearLayout contentLayout,
      @NonNull TextView contentText, @NonNull TextView multiAdTitle,
      @NonNull LinearLayout multiWatchGroup, @NonNull TextView multiWatchHint,
      @NonNull LinearLayout panelAction, @NonNull RecyclerView progressList,
      @NonNull TextView progressText, @NonNull TextView sendNumText,
      @NonNull ImageView singleAdView) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.closeIm = closeIm;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.multiAdTitle = multiAdTitle;
    this.multiWatchGroup = multiWatchGroup;
    this.multiWatchHint = multiWatchHint;
    this.panelAction = panelAction;
    this.progressList = progressList;
    this.progressText = progressText;
    this.sendNumText = sendNumText;
    this.singleAdView = singleAdView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, returning a root that the caller must place, such
   * as a dialog's content view.
   */
  @NonNull
  public static ExtraChaptersRewardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater create matching LayoutParams for the root, while attaching
   * is done by addView below.
   */
  @NonNull
  public static ExtraChaptersRewardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.extra_chapters_reward_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ExtraChaptersRewardLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Lookups follow field order, so with both close_im and single_ad_view absent, the block
    // breaks at close_im and the message names close_im.
    missingId: {
      id = R.id.action_text;
      // findChildViewById returns a generic type that is cast to this local, so a view of another
      // class under action_text throws ClassCastException instead of breaking out.
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.multi_ad_title;
      TextView multiAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiAdTitle == null) {
        break missingId;
      }

      id = R.id.multi_watch_group;
      LinearLayout multiWatchGroup = ViewBindings.findChildViewById(rootView, id);
      if (multiWatchGroup == null) {
        break missingId;
      }

      id = R.id.multi_watch_hint;
      TextView multiWatchHint = ViewBindings.findChildViewById(rootView, id);
      if (multiWatchHint == null) {
        break missingId;
      }

      id = R.id.panel_action;
      LinearLayout panelAction = ViewBindings.findChildViewById(rootView, id);
      if (panelAction == null) {
        break missingId;
      }

      // progress_list must exist as a RecyclerView; no adapter is set here, so it shows nothing
      // until a caller attaches one.
      id = R.id.progress_list;
      RecyclerView progressList = ViewBindings.findChildViewById(rootView, id);
      if (progressList == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.send_num_text;
      TextView sendNumText = ViewBindings.findChildViewById(rootView, id);
      if (sendNumText == null) {
        break missingId;
      }

      id = R.id.single_ad_view;
      ImageView singleAdView = ViewBindings.findChildViewById(rootView, id);
      if (singleAdView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new ExtraChaptersRewardLayoutBinding((FrameLayout) rootView, actionText, closeIm,
          contentLayout, contentText, multiAdTitle, multiWatchGroup, multiWatchHint, panelAction,
          progressList, progressText, sendNumText, singleAdView);
    }
    // Reached only through a break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
