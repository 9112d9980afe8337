/*
 * Wraps an inflated style_hero_view tree, whose root is a LinearLayout, and keeps direct
 * references to nine child views so callers read them as fields instead of looking them up by id.
 * Either inflate overload builds the tree and passes it to bind. Code that inflated the tree
 * itself can call bind directly. bind resolves every child once, in a fixed order, and throws if
 * any one is absent. The fields are final, so a binding stays tied to the one tree it was made
 * from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.UserHeadView;

public final class StyleHeroViewBinding implements ViewBinding {
  /**
   * The same object that getRoot returns, kept under its concrete type so getRootLayout needs no
   * cast.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final UserHeadView avatar;

  @NonNull
  public final TextView formatHello;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView idRank;

  @NonNull
  public final ImageView level;

  @NonNull
  public final TextView myLevelTip;

  @NonNull
  public final TextView needFen;

  @NonNull
  public final TextView statInfo;

  @NonNull
  public final TextView userAccount;

  private StyleHeroViewBinding(@NonNull LinearLayout rootLayout, @NonNull UserHeadView avatar,
      @NonNull TextView formatHello, @NonNull TextView hint, @NonNull TextView idRank,
      @NonNull ImageView level, @NonNull TextView myLevelTip, @NonNull TextView needFen,
      @NonNull TextView statInfo, @NonNull TextView userAccount) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.formatHello = formatHello;
    this.hint = hint;
    this.idRank = idRank;
    this.level = level;
    this.myLevelTip = myLevelTip;
    this.needFen = needFen;
    this.statInfo = statInfo;
    this.userAccount = userAccount;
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
  public static StyleHeroViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree. No parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleHeroViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that match
    // parent's type while leaving the root unattached. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.style_hero_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleHeroViewBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the first child that was not
    // found.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id.
      UserHeadView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.formatHello;
      TextView formatHello = ViewBindings.findChildViewById(rootView, id);
      if (formatHello == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.id_rank;
      TextView idRank = ViewBindings.findChildViewById(rootView, id);
      if (idRank == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.my_level_tip;
      TextView myLevelTip = ViewBindings.findChildViewById(rootView, id);
      if (myLevelTip == null) {
        break missingId;
      }

      id = R.id.need_fen;
      TextView needFen = ViewBindings.findChildViewById(rootView, id);
      if (needFen == null) {
        break missingId;
      }

      id = R.id.statInfo;
      TextView statInfo = ViewBindings.findChildViewById(rootView, id);
      if (statInfo == null) {
        break missingId;
      }

      id = R.id.userAccount;
      TextView userAccount = ViewBindings.findChildViewById(rootView, id);
      if (userAccount == null) {
        break missingId;
      }

      // Reaching here means all nine lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new StyleHeroViewBinding((LinearLayout) rootView, avatar, formatHello, hint, idRank,
          level, myLevelTip, needFen, statInfo, userAccount);
    }
    // Turns the failing id into its full resource name of the form package:id/hint, so the message
    // names the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
