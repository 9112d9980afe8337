/*
 * Wraps an inflated head_menu_layout_hdpi tree so callers reach its LinearLayout root and
 * twenty-one child views through typed fields. Beyond the image, line, item and text views, the
 * layout has three more containers, tvBottom1 to tvBottom3, each typed RelativeLayout. Both
 * inflate overloads inflate the layout and then call bind, which resolves every view once in a
 * fixed order before handing them to the private constructor. Binding stops with an exception at
 * the first absent id, so a returned instance always holds twenty-one non-null views that never
 * change.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class HeadMenuLayoutHdpiBinding implements ViewBinding {
  /**
   * Root of the bound tree: the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHeadMenuImg1;

  @NonNull
  public final ImageView ivHeadMenuImg2;

  @NonNull
  public final ImageView ivHeadMenuImg3;

  @NonNull
  public final ImageView ivHeadMenuNew1;

  @NonNull
  public final ImageView ivHeadMenuNew2;

  @NonNull
  public final ImageView ivHeadMenuNew3;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final ImageView line2;

  @NonNull
  public final ImageView line3;

  @NonNull
  public final RelativeLayout rlItem1;

  @NonNull
  public final RelativeLayout rlItem2;

  @NonNull
  public final RelativeLayout rlItem3;

  /**
   * Though named with a tv prefix, these three fields are RelativeLayout; bind assigns the found
   * view to that type, so a view of another class under tv_bottom1 to tv_bottom3 would throw
   * ClassCastException during binding.
   */
  @NonNull
  public final RelativeLayout tvBottom1;

  @NonNull
  public final RelativeLayout tvBottom2;

  @NonNull
  public final RelativeLayout tvBottom3;

  @NonNull
  public final TextView tvHeadMenuContent1;

  @NonNull
  public final TextView tvHeadMenuContent2;

  @NonNull
  public final TextView tvHeadMenuContent3;

  @NonNull
  public final TextView tvHeadMenuTitle1;

  @NonNull
  public final TextView tvHeadMenuTitle2;

  @NonNull
  public final TextView tvHeadMenuTitle3;

  /**
   * Only bind calls this, and only once every argument has been checked as non-null.
   */
  private HeadMenuLayoutHdpiBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHeadMenuImg1, @NonNull ImageView ivHeadMenuImg2,
      @NonNull ImageView ivHeadMenuImg3, @NonNull ImageView ivHeadMenuNew1,
      @NonNull ImageView ivHeadMenuNew2, @NonNull ImageView ivHeadMenuNew3,
      @NonNull ImageView line1, @NonNull ImageView line2, @NonNull ImageView line3,
      @NonNull RelativeLayout rlItem1, @NonNull RelativeLayout rlItem2,
      @NonNull RelativeLayout rlItem3, @NonNull RelativeLayout tvBottom1,
      @NonNull RelativeLayout tvBottom2, @NonNull RelativeLayout tvBottom3,
      @NonNull TextView tvHeadMenuContent1, @NonNull TextView tvHeadMenuContent2,
      @NonNull TextView tvHeadMenuContent3, @NonNull TextView tvHeadMenuTitle1,
      @NonNull TextView tvHeadMenuTitle2, @NonNull TextView tvHeadMenuTitle3) {
    this.rootView = rootView;
    this.ivHeadMenuImg1 = ivHeadMenuImg1;
    this.ivHeadMenuImg2 = ivHeadMenuImg2;
    this.ivHeadMenuImg3 = ivHeadMenuImg3;
    this.ivHeadMenuNew1 = ivHeadMenuNew1;
    this.ivHeadMenuNew2 = ivHeadMenuNew2;
    this.ivHeadMenuNew3 = ivHeadMenuNew3;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.rlItem1 = rlItem1;
    this.rlItem2 = rlItem2;
    this.rlItem3 = rlItem3;
    this.tvBottom1 = tvBottom1;
    this.tvBottom2 = tvBottom2;
    this.tvBottom3 = tvBottom3;
    this.tvHeadMenuContent1 = tvHeadMenuContent1;
    this.tvHeadMenuContent2 = tvHeadMenuContent2;
    this.tvHeadMenuContent3 = tvHeadMenuContent3;
    this.tvHeadMenuTitle1 = tvHeadMenuTitle1;
    this.tvHeadMenuTitle2 = tvHeadMenuTitle2;
    this.tvHeadMenuTitle3 = tvHeadMenuTitle3;
  }

  /**
   * Returns the root that bind received, as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller is responsible for placing getRoot()
   * in a container.
   */
  @NonNull
  public static HeadMenuLayoutHdpiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadMenuLayoutHdpiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, is passed only so the inflater can build layout params for the
    // root; attaching is never delegated to the inflater.
    View root = inflater.inflate(R.layout.head_menu_layout_hdpi, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share this path, so any missing id fails here just as a direct bind
    // call would.
    return bind(root);
  }

  @NonNull
  public static HeadMenuLayoutHdpiBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block with id still set to the failing id; only
    // a run in which all twenty-one views are found reaches the return.
    missingId: {
      id = R.id.iv_head_menu_img1;
      ImageView ivHeadMenuImg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadMenuImg1 == null) {
        break missingId;
      }

      id = R.id.iv_head_menu_img2;
      ImageView ivHeadMenuImg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadMenuImg2 == null) {
        break missingId;
      }

      id = R.id.iv_head_menu_img3;
      ImageView ivHeadMenuImg3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadMenuImg3 == null) {
        break missingId;
      }

      id = R.id.iv_head_menu_new1;
      ImageView ivHeadMenuNew1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadMenuNew1 == null) {
        break missingId;
      }

      id = R.id.iv_head_menu_new2;
      ImageView ivHeadMenuNew2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadMenuNew2 == null) {
        break missingId;
      }

      id = R.id.iv_head_menu_new3;
      ImageView ivHeadMenuNew3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadMenuNew3 == null) {
        break missingId;
      }

      id = R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      ImageView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.rl_item1;
      RelativeLayout rlItem1 = ViewBindings.findChildViewById(rootView, id);
      if (rlItem1 == null) {
        break missingId;
      }

      id = R.id.rl_item2;
      RelativeLayout rlItem2 = ViewBindings.findChildViewById(rootView, id);
      if (rlItem2 == null) {
        break missingId;
      }

      id = R.id.rl_item3;
      RelativeLayout rlItem3 = ViewBindings.findChildViewById(rootView, id);
      if (rlItem3 == null) {
        break missingId;
      }

      // The tv_bottom ids are checked after the rl_item ids and before the text ids, so if
      // tv_bottom2 and tv_head_menu_title1 were both absent, the message would name tv_bottom2.
      id = R.id.tv_bottom1;
      RelativeLayout tvBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom1 == null) {
        break missingId;
      }

      id = R.id.tv_bottom2;
      RelativeLayout tvBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom2 == null) {
        break missingId;
      }

      id = R.id.tv_bottom3;
      RelativeLayout tvBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom3 == null) {
        break missingId;
      }

      id = R.id.tv_head_menu_content1;
      TextView tvHeadMenuContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadMenuContent1 == null) {
        break missingId;
      }

      id = R.id.tv_head_menu_content2;
      TextView tvHeadMenuContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadMenuContent2 == null) {
        break missingId;
      }

      id = R.id.tv_head_menu_content3;
      TextView tvHeadMenuContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadMenuContent3 == null) {
        break missingId;
      }

      id = R.id.tv_head_menu_title1;
      TextView tvHeadMenuTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadMenuTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_head_menu_title2;
      TextView tvHeadMenuTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadMenuTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_head_menu_title3;
      TextView tvHeadMenuTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadMenuTitle3 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new HeadMenuLayoutHdpiBinding((LinearLayout) rootView, ivHeadMenuImg1, ivHeadMenuImg2,
          ivHeadMenuImg3, ivHeadMenuNew1, ivHeadMenuNew2, ivHeadMenuNew3, line1, line2, line3,
          rlItem1, rlItem2, rlItem3, tvBottom1, tvBottom2, tvBottom3, tvHeadMenuContent1,
          tvHeadMenuContent2, tvHeadMenuContent3, tvHeadMenuTitle1, tvHeadMenuTitle2,
          tvHeadMenuTitle3);
    }
    // getResourceName turns the numeric id into its resource name so the message says which view
    // is absent, for example one ending in id/tv_bottom3.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here guarantees that a binding with a null field is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
