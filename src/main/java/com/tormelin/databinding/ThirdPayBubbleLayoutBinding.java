/*
 * Wraps a FrameLayout root and its bubble_text TextView. bind is the only factory and expects a
 * view already inflated by the caller.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;

/** Binds third_pay_bubble_layout: the bubble over a third-party pay channel. */
public final class ThirdPayBubbleLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bubbleText;

  private ThirdPayBubbleLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView bubbleText) {
    this.rootView = rootView;
    this.bubbleText = bubbleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdPayBubbleLayoutBinding bind(@NonNull View rootView) {
    // View.findViewById checks the root itself and then its whole subtree. A root that carries the
    // bubble_text id would therefore satisfy this lookup.
    TextView bubbleText = rootView.findViewById(R.id.bubble_text);
    if (bubbleText == null) {
      // Names the missing resource in the message.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.bubble_text));
    }
    // The FrameLayout cast comes after the lookup. A wrong root type throws ClassCastException
    // only when bubble_text was found.
    return new ThirdPayBubbleLayoutBinding((FrameLayout) rootView, bubbleText);
  }
}
