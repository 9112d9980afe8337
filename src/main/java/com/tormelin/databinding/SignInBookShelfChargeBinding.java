/*
 * Holds typed references to the ConstraintLayout root of sign_in_book_shelf_charge and its eight
 * children, including a CustomCountDowView and a TextViewAdapterItalic. inflate builds the tree
 * and hands it to bind. bind checks all eight ids in order and either returns an instance or
 * throws, naming the first one that is missing. The fields are final and are assigned once in the
 * private constructor.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.widgets.TextViewAdapterItalic;

public final class SignInBookShelfChargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView action;

  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final TextView extraMsg;

  @NonNull
  public final ImageView iconCoins;

  @NonNull
  public final TextViewAdapterItalic leftTopText;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView textCoins;

  @NonNull
  public final TextView textCoinsOrigin;

  private SignInBookShelfChargeBinding(@NonNull ConstraintLayout root, @NonNull TextView action,
      @NonNull CustomCountDowView countDown, @NonNull TextView extraMsg,
      @NonNull ImageView iconCoins, @NonNull TextViewAdapterItalic leftTopText,
      @NonNull TextView msg, @NonNull TextView textCoins, @NonNull TextView textCoinsOrigin) {
    this.root = root;
    this.action = action;
    this.countDown = countDown;
    this.extraMsg = extraMsg;
    this.iconCoins = iconCoins;
    this.leftTopText = leftTopText;
    this.msg = msg;
    this.textCoins = textCoins;
    this.textCoinsOrigin = textCoinsOrigin;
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
  public static SignInBookShelfChargeBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the thrown message names the first failure. For
    // example, if action, count_down and extra_msg resolve but icon_coins does not, the message
    // names icon_coins and the four remaining ids are skipped.
    int id;
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.count_down;
      // findChildViewById is generic, so the declared type decides the cast; a view with this id
      // but of another type throws ClassCastException here instead of yielding null.
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.extra_msg;
      TextView extraMsg = ViewBindings.findChildViewById(rootView, id);
      if (extraMsg == null) {
        break missingId;
      }

      id = R.id.icon_coins;
      ImageView iconCoins = ViewBindings.findChildViewById(rootView, id);
      if (iconCoins == null) {
        break missingId;
      }

      id = R.id.left_top_text;
      TextViewAdapterItalic leftTopText = ViewBindings.findChildViewById(rootView, id);
      if (leftTopText == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.text_coins;
      TextView textCoins = ViewBindings.findChildViewById(rootView, id);
      if (textCoins == null) {
        break missingId;
      }

      id = R.id.text_coins_origin;
      TextView textCoinsOrigin = ViewBindings.findChildViewById(rootView, id);
      if (textCoinsOrigin == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new SignInBookShelfChargeBinding((ConstraintLayout) rootView, action, countDown,
          extraMsg, iconCoins, leftTopText, msg, textCoins, textCoinsOrigin);
    }
    // The resource name is looked up only on this failure path and appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SignInBookShelfChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not turned into LayoutParams, so whoever
    // adds this view later must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInBookShelfChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params; attachment happens in
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sign_in_book_shelf_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
