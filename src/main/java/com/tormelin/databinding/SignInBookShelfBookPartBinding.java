/*
 * Binds the sign_in_book_shelf_book_part layout: a ConstraintLayout root and sixteen child views,
 * among them two ConstraintLayout Group helpers, a RoundedImageView and three plain Views. inflate
 * produces the tree and calls bind. bind finds each child by id in a fixed order and builds the
 * instance only if all sixteen are present; otherwise it throws with the name of the first id not
 * found. Every child field is final and non-null once an instance exists, and getRootLayout and
 * getRoot return the same root.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class SignInBookShelfBookPartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView actionSign;

  @NonNull
  public final TextView actionTask;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final ImageView bannerRight;

  @NonNull
  public final RoundedImageView bookCover;

  @NonNull
  public final TextView bookDesc;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn widget; changing its visibility
   * applies that visibility to the views it references in the layout.
   */
  @NonNull
  public final Group groupBook;

  /**
   * Also a Group, not a container, although panelBook and panelRight in the same layout are a View
   * and a LinearLayout.
   */
  @NonNull
  public final Group panelAd;

  @NonNull
  public final View panelBook;

  @NonNull
  public final LinearLayout panelRight;

  @NonNull
  public final View rightBg;

  @NonNull
  public final TextView rightNum;

  @NonNull
  public final TextView textHeadRead;

  private SignInBookShelfBookPartBinding(@NonNull ConstraintLayout root,
      @NonNull TextView actionSign, @NonNull TextView actionTask, @NonNull TextView actionTitle,
      @NonNull ImageView banner, @NonNull ImageView bannerRight,
      @NonNull RoundedImageView bookCover, @NonNull TextView bookDesc, @NonNull TextView bookName,
      @NonNull View divider, @NonNull Group groupBook, @NonNull Group panelAd,
      @NonNull View panelBook, @NonNull LinearLayout panelRight, @NonNull View rightBg,
      @NonNull TextView rightNum, @NonNull TextView textHeadRead) {
    this.root = root;
    this.actionSign = actionSign;
    this.actionTask = actionTask;
    this.actionTitle = actionTitle;
    this.banner = banner;
    this.bannerRight = bannerRight;
    this.bookCover = bookCover;
    this.bookDesc = bookDesc;
    this.bookName = bookName;
    this.divider = divider;
    this.groupBook = groupBook;
    this.panelAd = panelAd;
    this.panelBook = panelBook;
    this.panelRight = panelRight;
    this.rightBg = rightBg;
    this.rightNum = rightNum;
    this.textHeadRead = textHeadRead;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SignInBookShelfBookPartBinding bind(@NonNull View rootView) {
    // Each step sets id before searching, so a null result leaves the block with the failing id.
    // For example, if action_sign through bookName are found but divider is missing, id equals
    // R.id.divider when the block exits, and the seven later ids are never searched.
    int id;
    missingId: {
      id = R.id.action_sign;
      TextView actionSign = ViewBindings.findChildViewById(rootView, id);
      if (actionSign == null) {
        break missingId;
      }

      id = R.id.action_task;
      TextView actionTask = ViewBindings.findChildViewById(rootView, id);
      if (actionTask == null) {
        break missingId;
      }

      id = R.id.action_title;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_right;
      ImageView bannerRight = ViewBindings.findChildViewById(rootView, id);
      if (bannerRight == null) {
        break missingId;
      }

      // This id and the next two are camelCase, unlike the snake_case ids around them, so the R.id
      // references must keep that spelling if the layout ids change.
      id = R.id.bookCover;
      RoundedImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.bookDesc;
      TextView bookDesc = ViewBindings.findChildViewById(rootView, id);
      if (bookDesc == null) {
        break missingId;
      }

      id = R.id.bookName;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group_book;
      Group groupBook = ViewBindings.findChildViewById(rootView, id);
      if (groupBook == null) {
        break missingId;
      }

      id = R.id.panel_ad;
      Group panelAd = ViewBindings.findChildViewById(rootView, id);
      if (panelAd == null) {
        break missingId;
      }

      id = R.id.panel_book;
      View panelBook = ViewBindings.findChildViewById(rootView, id);
      if (panelBook == null) {
        break missingId;
      }

      id = R.id.panel_right;
      LinearLayout panelRight = ViewBindings.findChildViewById(rootView, id);
      if (panelRight == null) {
        break missingId;
      }

      id = R.id.right_bg;
      View rightBg = ViewBindings.findChildViewById(rootView, id);
      if (rightBg == null) {
        break missingId;
      }

      id = R.id.right_num;
      TextView rightNum = ViewBindings.findChildViewById(rootView, id);
      if (rightNum == null) {
        break missingId;
      }

      id = R.id.text_head_read;
      TextView textHeadRead = ViewBindings.findChildViewById(rootView, id);
      if (textHeadRead == null) {
        break missingId;
      }

      // Reached only when all sixteen children resolve; the cast assumes a ConstraintLayout root
      // and throws ClassCastException otherwise.
      return new SignInBookShelfBookPartBinding((ConstraintLayout) rootView, actionSign, actionTask,
          actionTitle, banner, bannerRight, bookCover, bookDesc, bookName, divider, groupBook,
          panelAd, panelBook, panelRight, rightBg, rightNum, textHeadRead);
    }
    // Only on failure is the id turned into its resource name, which is appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SignInBookShelfBookPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInBookShelfBookPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching is left to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sign_in_book_shelf_book_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
