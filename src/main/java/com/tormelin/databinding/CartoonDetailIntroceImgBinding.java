/*
 * Holds the cartoon_detail_introce_img view tree: a LinearLayout root and three StyleBookCoverView
 * children, introceImg1 to introceImg3. bind checks them in the order 1, 2, 3 and stops at the
 * first missing one, so the exception names only that id even if later ones are also absent;
 * otherwise it returns a binding with all three set.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.zone.style.view.StyleBookCoverView;

public final class CartoonDetailIntroceImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final StyleBookCoverView introceImg1;

  @NonNull
  public final StyleBookCoverView introceImg2;

  @NonNull
  public final StyleBookCoverView introceImg3;

  private CartoonDetailIntroceImgBinding(@NonNull LinearLayout rootLayout,
      @NonNull StyleBookCoverView introceImg1, @NonNull StyleBookCoverView introceImg2,
      @NonNull StyleBookCoverView introceImg3) {
    this.rootLayout = rootLayout;
    this.introceImg1 = introceImg1;
    this.introceImg2 = introceImg2;
    this.introceImg3 = introceImg3;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CartoonDetailIntroceImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartoonDetailIntroceImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cartoon_detail_introce_img, parent, false);
    // When attachToParent is true the root is added as the parent's last child; with a null parent
    // this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartoonDetailIntroceImgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup so that, after a break, id is the one whose view was
      // not found; for example, if introce_img2 is missing, id still equals R.id.introce_img2 and
      // introce_img3 is never searched.
      id = R.id.introce_img1;
      StyleBookCoverView introceImg1 = ViewBindings.findChildViewById(rootView, id);
      if (introceImg1 == null) {
        break missingId;
      }

      id = R.id.introce_img2;
      StyleBookCoverView introceImg2 = ViewBindings.findChildViewById(rootView, id);
      if (introceImg2 == null) {
        break missingId;
      }

      id = R.id.introce_img3;
      StyleBookCoverView introceImg3 = ViewBindings.findChildViewById(rootView, id);
      if (introceImg3 == null) {
        break missingId;
      }

      return new CartoonDetailIntroceImgBinding((LinearLayout) rootView, introceImg1, introceImg2,
          introceImg3);
    }
    // getResourceName turns the numeric id into its resource name so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
