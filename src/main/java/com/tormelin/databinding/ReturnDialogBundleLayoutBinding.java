/*
 * Gives typed access to the return-dialog layout's night mask view and its included simple bundle
 * section, so callers don't look up ids themselves. Either inflate overload builds the view tree
 * and hands it to bind. bind finds each child, wraps the included section in a
 * BundleDialogSimpleLayoutBinding, and returns one object whose getRoot is the ConstraintLayout
 * root.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.SpaceView;

public final class ReturnDialogBundleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView nightMask;

  @NonNull
  public final BundleDialogSimpleLayoutBinding simpleBundle;

  private ReturnDialogBundleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView nightMask, @NonNull BundleDialogSimpleLayoutBinding simpleBundle) {
    this.rootView = rootView;
    this.nightMask = nightMask;
    this.simpleBundle = simpleBundle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnDialogBundleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params for, and the
    // new view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnDialogBundleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is left to
    // the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.return_dialog_bundle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnDialogBundleLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.night_mask;
      SpaceView nightMask = ViewBindings.findChildViewById(rootView, id);
      if (nightMask == null) {
        break missingId;
      }

      id = R.id.simple_bundle;
      View simpleBundle = ViewBindings.findChildViewById(rootView, id);
      if (simpleBundle == null) {
        break missingId;
      }
      BundleDialogSimpleLayoutBinding binding_simpleBundle = BundleDialogSimpleLayoutBinding.bind(simpleBundle);

      return new ReturnDialogBundleLayoutBinding((ConstraintLayout) rootView, nightMask,
          binding_simpleBundle);
    }
    // Here id still holds the lookup that failed, so the message names the first missing view in
    // check order. For example, if both views are absent, it names the night mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
