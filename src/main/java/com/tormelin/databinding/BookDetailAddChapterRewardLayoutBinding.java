/*
 * Gives typed access to the children of an already-inflated reward row. bind is the only entry
 * point, since the constructor is private, and it checks all four children before building the
 * object.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tormelin.R;
import com.tormelin.UserHeadView;

/** Binds book_detail_add_chapter_reward_layout: one reader's reward in the rewards row. */
public final class BookDetailAddChapterRewardLayoutBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UserHeadView avatar;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final ImageView arrow;

  private BookDetailAddChapterRewardLayoutBinding(@NonNull LinearLayout rootView, @NonNull UserHeadView avatar,
      @NonNull TextView nickName, @NonNull TextView rewardText, @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickName = nickName;
    this.rewardText = rewardText;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailAddChapterRewardLayoutBinding bind(@NonNull View rootView) {
    // All four lookups run before any check. id starts at the avatar id, so a missing avatar is
    // the one named even when other views are also missing.
    int id = R.id.avatar;
    UserHeadView avatar = rootView.findViewById(id);
    TextView nickName = rootView.findViewById(R.id.nick_name);
    TextView rewardText = rootView.findViewById(R.id.reward_text);
    ImageView arrow = rootView.findViewById(R.id.arrow);
    // The chain names the first missing view only when the avatar was found; for example, with
    // avatar and nick_name present but reward_text and arrow absent, id becomes reward_text.
    if (avatar != null && nickName == null) {
      id = R.id.nick_name;
    } else if (avatar != null && rewardText == null) {
      id = R.id.reward_text;
    } else if (avatar != null && arrow == null) {
      id = R.id.arrow;
    }
    if (avatar == null || nickName == null || rewardText == null || arrow == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new BookDetailAddChapterRewardLayoutBinding((LinearLayout) rootView, avatar, nickName, rewardText, arrow);
  }
}
