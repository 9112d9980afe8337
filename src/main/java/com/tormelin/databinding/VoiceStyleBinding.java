/*
 * Wraps the voice_style layout, whose only bound view is its RelativeLayout root; inflate inflates
 * it, and bind casts the root into a binding with no child lookups.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;

public final class VoiceStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private VoiceStyleBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return this.rootView;
  }

  @NonNull
  public static VoiceStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.voice_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceStyleBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this check is what stops a null root, since casting
    // null to RelativeLayout would succeed and yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VoiceStyleBinding((RelativeLayout) rootView);
  }
}
