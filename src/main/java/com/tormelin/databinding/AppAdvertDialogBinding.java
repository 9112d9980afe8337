/*
 * Creates the binding either by inflating app_advert_dialog or from a root the caller already has.
 * Both paths end in bind, which looks up advert, then advert_close, and casts the root to
 * FrameLayout. A missing child yields a NullPointerException naming its id, so only a complete
 * layout produces a binding.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/**
 * Binds app_advert_dialog, the full-screen advert dialog: the advert image and its close
 * button.
 */
public final class AppAdvertDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final ImageView advertClose;

  private AppAdvertDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView advert,
      @NonNull ImageView advertClose) {
    this.rootView = rootView;
    this.advert = advert;
    this.advertClose = advertClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppAdvertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppAdvertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.app_advert_dialog, parent, false);
    // attachToParent true needs a non-null parent; the addView here attaches the root after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppAdvertDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that was not found;
    // with advert missing, the message names advert and advert_close is never looked up.
    missingId: {
      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.advert_close;
      ImageView advertClose = ViewBindings.findChildViewById(rootView, id);
      if (advertClose == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new AppAdvertDialogBinding((FrameLayout) rootView, advert, advertClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
