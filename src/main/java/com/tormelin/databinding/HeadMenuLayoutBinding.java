/*
 * Wraps an inflated head_menu_layout tree so callers reach its LinearLayout root and eighteen
 * child views through typed fields instead of repeated id lookups. A caller either uses one of the
 * two inflate overloads, both of which end in bind, or hands an existing tree straight to bind.
 * bind resolves every view once, in a fixed order, and passes them all to the private constructor.
 * A built instance therefore holds only non-null references that never change. The binding keeps
 * no other state and does not alter the views it holds.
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

public final class HeadMenuLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same view object that was passed to bind, cast to LinearLayout.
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

  private HeadMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHeadMenuImg1,
      @NonNull ImageView ivHeadMenuImg2, @NonNull ImageView ivHeadMenuImg3,
      @NonNull ImageView ivHeadMenuNew1, @NonNull ImageView ivHeadMenuNew2,
      @NonNull ImageView ivHeadMenuNew3, @NonNull ImageView line1, @NonNull ImageView line2,
      @NonNull ImageView line3, @NonNull RelativeLayout rlItem1, @NonNull RelativeLayout rlItem2,
      @NonNull RelativeLayout rlItem3, @NonNull TextView tvHeadMenuContent1,
      @NonNull TextView tvHeadMenuContent2, @NonNull TextView tvHeadMenuContent3,
      @NonNull TextView tvHeadMenuTitle1, @NonNull TextView tvHeadMenuTitle2,
      @NonNull TextView tvHeadMenuTitle3) {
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
    this.tvHeadMenuContent1 = tvHeadMenuContent1;
    this.tvHeadMenuContent2 = tvHeadMenuContent2;
    this.tvHeadMenuContent3 = tvHeadMenuContent3;
    this.tvHeadMenuTitle1 = tvHeadMenuTitle1;
    this.tvHeadMenuTitle2 = tvHeadMenuTitle2;
    this.tvHeadMenuTitle3 = tvHeadMenuTitle3;
  }

  /**
   * Returns the root given to bind, as ViewBinding requires; when inflate ran without attaching,
   * this is the view the caller must add to a container or set as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() somewhere
   * itself.
   */
  @NonNull
  public static HeadMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, is passed only so the inflater can build layout params for the
    // root; attaching is always left to the next step instead of the inflater.
    View root = inflater.inflate(R.layout.head_menu_layout, parent, false);
    // A true attachToParent requires a non-null parent because addView is called on it directly;
    // with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding share this one path, so a layout that lacks any id fails here exactly
    // as a direct bind call would.
    return bind(root);
  }

  @NonNull
  public static HeadMenuLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block to the error code below with id still
    // holding the id that failed; reaching the return means all eighteen lookups succeeded.
    missingId: {
      // The lookup order decides which id is reported: if line2 and rl_item1 were both absent,
      // binding would stop at line2 and name only that one.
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

      // The cast expects the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new HeadMenuLayoutBinding((LinearLayout) rootView, ivHeadMenuImg1, ivHeadMenuImg2,
          ivHeadMenuImg3, ivHeadMenuNew1, ivHeadMenuNew2, ivHeadMenuNew3, line1, line2, line3,
          rlItem1, rlItem2, rlItem3, tvHeadMenuContent1, tvHeadMenuContent2, tvHeadMenuContent3,
          tvHeadMenuTitle1, tvHeadMenuTitle2, tvHeadMenuTitle3);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so an
    // absent tv_head_menu_title3 gives a name ending in id/tv_head_menu_title3.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no binding with a null field is ever returned; callers see a
    // NullPointerException, not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
