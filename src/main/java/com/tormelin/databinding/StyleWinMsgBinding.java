/*
 * Wraps a style_win_msg tree with a ConstraintLayout root, holding two regular views and three
 * ViewStubs. The inflate overloads build the tree and pass it to bind, which resolves each view in
 * turn and throws on the first one missing. The stubs are only references: inflating them is left
 * to callers.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class StyleWinMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * A ViewStub removes itself from the tree when it is inflated. After that this field points to
   * the detached stub, and the content is the view returned by the stub's inflate().
   */
  @NonNull
  public final ViewStub cartonIntroduce;

  @NonNull
  public final TextView introduce;

  @NonNull
  public final ViewStub layoutVoice;

  @NonNull
  public final ImageView rightExtend;

  @NonNull
  public final ViewStub winMsgWeb;

  private StyleWinMsgBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ViewStub cartonIntroduce, @NonNull TextView introduce,
      @NonNull ViewStub layoutVoice, @NonNull ImageView rightExtend,
      @NonNull ViewStub winMsgWeb) {
    this.rootLayout = rootLayout;
    this.cartonIntroduce = cartonIntroduce;
    this.introduce = introduce;
    this.layoutVoice = layoutVoice;
    this.rightExtend = rightExtend;
    this.winMsgWeb = winMsgWeb;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static StyleWinMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleWinMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.style_win_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleWinMsgBinding bind(@NonNull View rootView) {
    // Tracks the id being searched so the exception can name the first missing one.
    int id;
    missingId: {
      // The lookups run in order: carton_introduce, introduce, layout_voice, rightExtend,
      // win_msg_web. A stub that has already been inflated is no longer in the tree, so bind on
      // such a tree fails at that stub's id.
      id = R.id.carton_introduce;
      ViewStub cartonIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (cartonIntroduce == null) {
        break missingId;
      }

      id = R.id.introduce;
      TextView introduce = ViewBindings.findChildViewById(rootView, id);
      if (introduce == null) {
        break missingId;
      }

      id = R.id.layout_voice;
      ViewStub layoutVoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoice == null) {
        break missingId;
      }

      id = R.id.rightExtend;
      ImageView rightExtend = ViewBindings.findChildViewById(rootView, id);
      if (rightExtend == null) {
        break missingId;
      }

      id = R.id.win_msg_web;
      ViewStub winMsgWeb = ViewBindings.findChildViewById(rootView, id);
      if (winMsgWeb == null) {
        break missingId;
      }

      // All five views were found. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new StyleWinMsgBinding((ConstraintLayout) rootView, cartonIntroduce, introduce,
          layoutVoice, rightExtend, winMsgWeb);
    }
    // Builds the message from the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
