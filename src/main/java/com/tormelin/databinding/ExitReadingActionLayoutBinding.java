/*
 * Binds the FrameLayout that holds the exit popup's action row and its three buttons. bind checks
 * the container and the buttons in a fixed order and either builds the binding or throws naming
 * the first missing id. ExitReadingLayoutNewBinding.bind calls this on its action_layout child.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/** View binding for R.layout.exit_reading_action_layout: the exit popup's like, read and dislike buttons. */
public final class ExitReadingActionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView dislikeButton;

  @NonNull
  public final TextView likeButton;

  @NonNull
  public final TextView readButton;

  private ExitReadingActionLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actionContainer,
      @NonNull TextView dislikeButton, @NonNull TextView likeButton, @NonNull TextView readButton) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.dislikeButton = dislikeButton;
    this.likeButton = likeButton;
    this.readButton = readButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitReadingActionLayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it holds the view that was missing;
    // lookups run in the order action_container, dislike_button, like_button, read_button.
    int id;
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }
      id = R.id.dislike_button;
      TextView dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }
      id = R.id.like_button;
      TextView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }
      id = R.id.read_button;
      TextView readButton = ViewBindings.findChildViewById(rootView, id);
      if (readButton == null) {
        break missingId;
      }
      // The cast comes only after all four children are found; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new ExitReadingActionLayoutBinding((FrameLayout) rootView, actionContainer, dislikeButton, likeButton, readButton);
    }
    // getResourceName gives the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
