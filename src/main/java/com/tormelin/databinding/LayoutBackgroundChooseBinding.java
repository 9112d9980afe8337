/*
 * Wraps the view tree of layout_background_choose in typed references, so callers use public
 * fields instead of repeated findViewById calls. inflate builds the tree and hands it to bind,
 * which looks up each required child once, and the private constructor only stores what bind
 * found. The root must be a RelativeLayout, and the layout field is that same root rather than a
 * child, so getRoot() and layout return one object.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;

public final class LayoutBackgroundChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton bg;

  @NonNull
  public final RadioButton font;

  /**
   * Not looked up by id: bind fills it with the root view itself.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout pickerColor;

  @NonNull
  public final LinearLayout pickerPic;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final TableLayout tablelayout;

  @NonNull
  public final TextDemoPanel textDraw;

  private LayoutBackgroundChooseBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton bg,
      @NonNull RadioButton font, @NonNull RelativeLayout layout, @NonNull LinearLayout pickerColor,
      @NonNull LinearLayout pickerPic, @NonNull RadioGroup rg, @NonNull TableLayout tablelayout,
      @NonNull TextDemoPanel textDraw) {
    this.rootView = rootView;
    this.bg = bg;
    this.font = font;
    this.layout = layout;
    this.pickerColor = pickerColor;
    this.pickerPic = pickerPic;
    this.rg = rg;
    this.tablelayout = tablelayout;
    this.textDraw = textDraw;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackgroundChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout params from the XML are not applied and the
    // view is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackgroundChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, addView adds the
    // view afterwards, so parent must then be non-null. A non-null parent still lets the root's
    // layout params be built for that container.
    View root = inflater.inflate(R.layout.layout_background_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a view inflated elsewhere, as long as its root is a RelativeLayout holding every
   * listed id. Lookups run in field order and stop at the first absent one.
   */
  @NonNull
  public static LayoutBackgroundChooseBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bg;
      RadioButton bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.font;
      RadioButton font = ViewBindings.findChildViewById(rootView, id);
      if (font == null) {
        break missingId;
      }

      // A cast rather than a lookup, so a root of another type fails here with ClassCastException
      // after bg and font were already found.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.picker_color;
      LinearLayout pickerColor = ViewBindings.findChildViewById(rootView, id);
      if (pickerColor == null) {
        break missingId;
      }

      id = R.id.picker_pic;
      LinearLayout pickerPic = ViewBindings.findChildViewById(rootView, id);
      if (pickerPic == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.tablelayout;
      TableLayout tablelayout = ViewBindings.findChildViewById(rootView, id);
      if (tablelayout == null) {
        break missingId;
      }

      id = R.id.text_draw;
      TextDemoPanel textDraw = ViewBindings.findChildViewById(rootView, id);
      if (textDraw == null) {
        break missingId;
      }

      return new LayoutBackgroundChooseBinding((RelativeLayout) rootView, bg, font, layout,
          pickerColor, pickerPic, rg, tablelayout, textDraw);
    }
    // Example: if only text_draw is absent, id still holds R.id.text_draw at the break, so the
    // message ends with a name of the form package:id/text_draw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
