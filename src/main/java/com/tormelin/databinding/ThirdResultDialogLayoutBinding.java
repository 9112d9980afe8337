/*
 * Holds the LinearLayout root of third_result_dialog_layout and its confirm and cancel TextViews.
 * bind finds btn_confirm first, then btn_cancel, and builds the binding only when both exist.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/** Binds third_result_dialog_layout, the "did the payment go through" dialog. */
public final class ThirdResultDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final TextView btnConfirm;
  @NonNull
  public final TextView btnCancel;

  private ThirdResultDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm,
      @NonNull TextView btnCancel) {
    this.rootView = rootView;
    // container is the root object itself, not a separate lookup. Anything done through container
    // or rootView acts on the same view.
    this.container = rootView;
    this.btnConfirm = btnConfirm;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdResultDialogLayoutBinding bind(@NonNull View rootView) {
    // If btn_confirm is missing, id stays R.id.btn_confirm. If it is found, id becomes
    // R.id.btn_cancel before the second lookup. Either way, the message after the nested ifs names
    // the view that failed.
    int id = R.id.btn_confirm;
    TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
    if (btnConfirm != null) {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel != null) {
        // The LinearLayout cast runs only after both buttons are found.
        return new ThirdResultDialogLayoutBinding((LinearLayout) rootView, btnConfirm, btnCancel);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
