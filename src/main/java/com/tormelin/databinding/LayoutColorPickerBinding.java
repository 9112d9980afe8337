/*
 * Binds the layout_color_picker layout, whose FrameLayout root holds a ColorPickerView and a
 * TextDemoPanel, to typed fields. inflate creates the root and hands it to bind, which finds both
 * children and throws with the absent view's name if either one is not found.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;
import com.tormelin.common.view.ColorPickerView;

public final class LayoutColorPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ColorPickerView colorPicker;

  /**
   * Refers to the root itself, not a child: bind fills it by casting rootView, so container and
   * getRootLayout return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextDemoPanel textDraw;

  private LayoutColorPickerBinding(@NonNull FrameLayout rootView,
      @NonNull ColorPickerView colorPicker, @NonNull FrameLayout container,
      @NonNull TextDemoPanel textDraw) {
    this.rootLayout = rootView;
    this.colorPicker = colorPicker;
    this.container = container;
    this.textDraw = textDraw;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LayoutColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params for the root. Attaching
    // happens below and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.color_picker;
      ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root. A root that is not a FrameLayout
      // throws ClassCastException here, after color_picker has been found but before text_draw is
      // checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.text_draw;
      TextDemoPanel textDraw = ViewBindings.findChildViewById(rootView, id);
      if (textDraw == null) {
        break missingId;
      }

      return new LayoutColorPickerBinding((FrameLayout) rootView, colorPicker, container, textDraw);
    }
    // Reached only through a break, with id naming whichever of color_picker or text_draw was
    // looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
