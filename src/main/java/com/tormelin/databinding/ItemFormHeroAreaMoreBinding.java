/*
 * Holds the views of item_form_hero_area_more: the root LinearLayout, one IconView, and six
 * numbered slots, each with a UserHeadView heroN, an ImageView heroNLevel and a RelativeLayout
 * rlHeroN. inflate creates the tree and passes it to bind. bind looks up all nineteen children in
 * a fixed order and calls the private constructor only after every lookup succeeds. No array or
 * list groups the slots, so code working per slot must name each numbered field, for example
 * hero3, hero3Level and rlHero3.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.zone.style.view.IconView;

public final class ItemFormHeroAreaMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields for slot 1; slots 2 to 6 repeat the same trio. The layout IDs behind a slot differ in
   * form, for example hero1, hero_1_level and rl_hero1.
   */
  @NonNull
  public final UserHeadView hero1;

  @NonNull
  public final ImageView hero1Level;

  @NonNull
  public final UserHeadView hero2;

  @NonNull
  public final ImageView hero2Level;

  @NonNull
  public final UserHeadView hero3;

  @NonNull
  public final ImageView hero3Level;

  @NonNull
  public final UserHeadView hero4;

  @NonNull
  public final ImageView hero4Level;

  @NonNull
  public final UserHeadView hero5;

  @NonNull
  public final ImageView hero5Level;

  @NonNull
  public final UserHeadView hero6;

  @NonNull
  public final ImageView hero6Level;

  @NonNull
  public final RelativeLayout rlHero1;

  @NonNull
  public final RelativeLayout rlHero2;

  @NonNull
  public final RelativeLayout rlHero3;

  @NonNull
  public final RelativeLayout rlHero4;

  @NonNull
  public final RelativeLayout rlHero5;

  @NonNull
  public final RelativeLayout rlHero6;

  @NonNull
  public final IconView textView;

  /**
   * Private, so instances come only from bind, which supplies the arguments in this order. Adding
   * a view means changing this signature, the field list and the call in bind together.
   */
  private ItemFormHeroAreaMoreBinding(@NonNull LinearLayout rootView,
      @NonNull UserHeadView hero1, @NonNull ImageView hero1Level, @NonNull UserHeadView hero2,
      @NonNull ImageView hero2Level, @NonNull UserHeadView hero3, @NonNull ImageView hero3Level,
      @NonNull UserHeadView hero4, @NonNull ImageView hero4Level, @NonNull UserHeadView hero5,
      @NonNull ImageView hero5Level, @NonNull UserHeadView hero6, @NonNull ImageView hero6Level,
      @NonNull RelativeLayout rlHero1, @NonNull RelativeLayout rlHero2,
      @NonNull RelativeLayout rlHero3, @NonNull RelativeLayout rlHero4,
      @NonNull RelativeLayout rlHero5, @NonNull RelativeLayout rlHero6,
      @NonNull IconView textView) {
    this.rootView = rootView;
    this.hero1 = hero1;
    this.hero1Level = hero1Level;
    this.hero2 = hero2;
    this.hero2Level = hero2Level;
    this.hero3 = hero3;
    this.hero3Level = hero3Level;
    this.hero4 = hero4;
    this.hero4Level = hero4Level;
    this.hero5 = hero5;
    this.hero5Level = hero5Level;
    this.hero6 = hero6;
    this.hero6Level = hero6Level;
    this.rlHero1 = rlHero1;
    this.rlHero2 = rlHero2;
    this.rlHero3 = rlHero3;
    this.rlHero4 = rlHero4;
    this.rlHero5 = rlHero5;
    this.rlHero6 = rlHero6;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormHeroAreaMoreBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it at the first ID not found. Lookups run
    // the hero and level pair for slots 1 to 6, then rl_hero1 to rl_hero6, then textView.
    missingId: {
      id = R.id.hero1;
      UserHeadView hero1 = ViewBindings.findChildViewById(rootView, id);
      if (hero1 == null) {
        break missingId;
      }

      // Level IDs are written hero_N_level with underscores, while the head IDs are written heroN;
      // both map to camel-case fields.
      id = R.id.hero_1_level;
      ImageView hero1Level = ViewBindings.findChildViewById(rootView, id);
      if (hero1Level == null) {
        break missingId;
      }

      id = R.id.hero2;
      UserHeadView hero2 = ViewBindings.findChildViewById(rootView, id);
      if (hero2 == null) {
        break missingId;
      }

      id = R.id.hero_2_level;
      ImageView hero2Level = ViewBindings.findChildViewById(rootView, id);
      if (hero2Level == null) {
        break missingId;
      }

      id = R.id.hero3;
      UserHeadView hero3 = ViewBindings.findChildViewById(rootView, id);
      if (hero3 == null) {
        break missingId;
      }

      id = R.id.hero_3_level;
      ImageView hero3Level = ViewBindings.findChildViewById(rootView, id);
      if (hero3Level == null) {
        break missingId;
      }

      id = R.id.hero4;
      UserHeadView hero4 = ViewBindings.findChildViewById(rootView, id);
      if (hero4 == null) {
        break missingId;
      }

      id = R.id.hero_4_level;
      ImageView hero4Level = ViewBindings.findChildViewById(rootView, id);
      if (hero4Level == null) {
        break missingId;
      }

      id = R.id.hero5;
      UserHeadView hero5 = ViewBindings.findChildViewById(rootView, id);
      if (hero5 == null) {
        break missingId;
      }

      id = R.id.hero_5_level;
      ImageView hero5Level = ViewBindings.findChildViewById(rootView, id);
      if (hero5Level == null) {
        break missingId;
      }

      id = R.id.hero6;
      UserHeadView hero6 = ViewBindings.findChildViewById(rootView, id);
      if (hero6 == null) {
        break missingId;
      }

      id = R.id.hero_6_level;
      ImageView hero6Level = ViewBindings.findChildViewById(rootView, id);
      if (hero6Level == null) {
        break missingId;
      }

      // A missing container is reported only after all twelve hero and level views have been
      // found, because those lookups run first.
      id = R.id.rl_hero1;
      RelativeLayout rlHero1 = ViewBindings.findChildViewById(rootView, id);
      if (rlHero1 == null) {
        break missingId;
      }

      id = R.id.rl_hero2;
      RelativeLayout rlHero2 = ViewBindings.findChildViewById(rootView, id);
      if (rlHero2 == null) {
        break missingId;
      }

      id = R.id.rl_hero3;
      RelativeLayout rlHero3 = ViewBindings.findChildViewById(rootView, id);
      if (rlHero3 == null) {
        break missingId;
      }

      id = R.id.rl_hero4;
      RelativeLayout rlHero4 = ViewBindings.findChildViewById(rootView, id);
      if (rlHero4 == null) {
        break missingId;
      }

      id = R.id.rl_hero5;
      RelativeLayout rlHero5 = ViewBindings.findChildViewById(rootView, id);
      if (rlHero5 == null) {
        break missingId;
      }

      id = R.id.rl_hero6;
      RelativeLayout rlHero6 = ViewBindings.findChildViewById(rootView, id);
      if (rlHero6 == null) {
        break missingId;
      }

      // The IconView is looked up last, so if it and an earlier view are both absent, the earlier
      // ID is the one reported.
      id = R.id.textView;
      IconView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise a ClassCastException is thrown
      // after all lookups have succeeded.
      return new ItemFormHeroAreaMoreBinding((LinearLayout) rootView, hero1, hero1Level, hero2,
          hero2Level, hero3, hero3Level, hero4, hero4Level, hero5, hero5Level, hero6, hero6Level,
          rlHero1, rlHero2, rlHero3, rlHero4, rlHero5, rlHero6, textView);
    }
    // Example: when rl_hero4 is absent, id equals R.id.rl_hero4 here, and the message is "Missing
    // required view with ID: " followed by a name of the form package:id/rl_hero4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemFormHeroAreaMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormHeroAreaMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater resolve the root's layout parameters against
    // parent without adding it. addView below attaches the view when requested, so true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_form_hero_area_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
