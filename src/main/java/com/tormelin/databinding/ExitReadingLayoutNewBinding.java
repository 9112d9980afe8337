/*
 * Binds the exit popup: a card stack of books, a close button, a guide stub and the included
 * action row. bind resolves action_layout first and binds it through
 * ExitReadingActionLayoutBinding, so the nested binding's checks run before the rest of this
 * layout's lookups.
 */
package com.tormelin.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.yuyakaido.android.cardstackview.CardStackView;

/** View binding for R.layout.exit_reading_layout_new: the exit popup's stack of book cards. */
public final class ExitReadingLayoutNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExitReadingActionLayoutBinding actionLayout;

  @NonNull
  public final CardStackView cardStackViewBooks;

  @NonNull
  public final TextView closeButton;

  /**
   * ViewStub.inflate replaces the stub in the hierarchy, so after inflation this field refers to
   * the detached stub, not to the inflated view.
   */
  @NonNull
  public final ViewStub guideStub;

  /**
   * The same object as rootView; the constructor sets it from rootView rather than taking it as an
   * argument.
   */
  @NonNull
  public final FrameLayout rootLayout;

  private ExitReadingLayoutNewBinding(@NonNull FrameLayout rootView, @NonNull ExitReadingActionLayoutBinding actionLayout,
      @NonNull CardStackView cardStackViewBooks, @NonNull TextView closeButton, @NonNull ViewStub guideStub) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.cardStackViewBooks = cardStackViewBooks;
    this.closeButton = closeButton;
    this.guideStub = guideStub;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitReadingLayoutNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_layout;
      // Found as a plain View because it is handed on to the nested bind, which casts it to
      // FrameLayout.
      View actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }
      // A missing child inside the action row throws from the nested bind with that child's id,
      // before card_stack_view_books is looked up.
      ExitReadingActionLayoutBinding binding_actionLayout = ExitReadingActionLayoutBinding.bind(actionLayout);
      id = R.id.card_stack_view_books;
      CardStackView cardStackViewBooks = ViewBindings.findChildViewById(rootView, id);
      if (cardStackViewBooks == null) {
        break missingId;
      }
      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.guide_stub;
      ViewStub guideStub = ViewBindings.findChildViewById(rootView, id);
      if (guideStub == null) {
        break missingId;
      }
      return new ExitReadingLayoutNewBinding((FrameLayout) rootView, binding_actionLayout, cardStackViewBooks, closeButton,
          guideStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
