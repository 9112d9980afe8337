/*
 * Binds the layout_image_picker layout, whose RelativeLayout root contains an ImageButton, a
 * Button, a GridView and a nested RelativeLayout. Callers get an instance from inflate or from
 * bind. bind checks the four children one after another and constructs the binding only after all
 * of them are found.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class LayoutImagePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageButton back;

  /**
   * Looked up under id bt1, while gridView uses gv and listLayout uses ll; none of these ids match
   * their field names.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final GridView gridView;

  /**
   * Found by id lookup, unlike rootLayout, which is the view passed to bind, although both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout listLayout;

  private LayoutImagePickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton back,
      @NonNull Button button, @NonNull GridView gridView, @NonNull RelativeLayout listLayout) {
    this.rootLayout = rootView;
    this.back = back;
    this.button = button;
    this.gridView = gridView;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LayoutImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_image_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImagePickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The checks run in the order back, bt1, gv, ll. If gv and ll are both absent, id is R.id.gv
    // at the break, so only gv is reported and ll is never looked up.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bt1;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.gv;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.ll;
      RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new LayoutImagePickerBinding((RelativeLayout) rootView, back, button, gridView,
          listLayout);
    }
    // getResourceName gives the id's name, for example package:id/ll, which goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
