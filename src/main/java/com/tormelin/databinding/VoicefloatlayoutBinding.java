/*
 * Binds the voicefloatlayout layout: a RelativeLayout root with five children, including a nested
 * RelativeLayout header and a RoundedImageView headerImg. The inflate overloads pass the inflated
 * root to bind. bind resolves bg_pro, book_name, header, header_img and string_pro in that order
 * and constructs the binding only if all five are found; otherwise it reports the first missing
 * one by resource name in a NullPointerException.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class VoicefloatlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so code using bgPro can call only View methods without a cast.
   */
  @NonNull
  public final View bgPro;

  @NonNull
  public final TextView bookName;

  /**
   * header is itself a RelativeLayout child, separate from the root that getRootLayout returns.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RoundedImageView headerImg;

  @NonNull
  public final TextView stringPro;

  private VoicefloatlayoutBinding(@NonNull RelativeLayout rootView, @NonNull View bgPro,
      @NonNull TextView bookName, @NonNull RelativeLayout header,
      @NonNull RoundedImageView headerImg, @NonNull TextView stringPro) {
    this.rootView = rootView;
    this.bgPro = bgPro;
    this.bookName = bookName;
    this.header = header;
    this.headerImg = headerImg;
    this.stringPro = stringPro;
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
  public static VoicefloatlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent only for layout parameters; the explicit addView runs when
   * attachToParent is true and needs a non-null parent.
   */
  @NonNull
  public static VoicefloatlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.voicefloatlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicefloatlayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      id = R.id.bg_pro;
      View bgPro = ViewBindings.findChildViewById(rootView, id);
      if (bgPro == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_img;
      RoundedImageView headerImg = ViewBindings.findChildViewById(rootView, id);
      if (headerImg == null) {
        break missingId;
      }

      id = R.id.string_pro;
      TextView stringPro = ViewBindings.findChildViewById(rootView, id);
      if (stringPro == null) {
        break missingId;
      }

      // The root cast comes after all five lookups, so a wrong root type surfaces as
      // ClassCastException only when every child exists.
      return new VoicefloatlayoutBinding((RelativeLayout) rootView, bgPro, bookName, header,
          headerImg, stringPro);
    }
    // id is the first id whose lookup returned null; e.g. it is header_img when bg_pro, book_name
    // and header were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
