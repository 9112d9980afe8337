/*
 * Wraps the dialog_sign_lottery view tree, a ScrollView root holding eleven required children: two
 * action buttons, the lottery grid, image, button and name, three LinearLayout panels and two
 * result TextViews. Both inflate overloads end in bind, which looks the children up in a fixed
 * order and either returns a binding with every field set or throws for the first id it cannot
 * find, so no field is ever null on a returned instance.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.zone.style.view.ExpandableHeightGridView;

public final class DialogSignLotteryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootLayout;

  @NonNull
  public final Button actionDismiss;

  @NonNull
  public final Button actionWatch;

  /**
   * grid_lottery_item must be an ExpandableHeightGridView in the layout; a view of another type
   * makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ExpandableHeightGridView lotteryItemGrid;

  @NonNull
  public final ImageView lotteryItemImage;

  @NonNull
  public final Button lotteryButton;

  @NonNull
  public final TextView lotteryName;

  @NonNull
  public final LinearLayout lotteriesPanel;

  @NonNull
  public final LinearLayout lotteryResultPanel;

  @NonNull
  public final LinearLayout resultButtonPanel;

  @NonNull
  public final TextView resultAction;

  @NonNull
  public final TextView resultAction1;

  private DialogSignLotteryBinding(@NonNull ScrollView rootLayout, @NonNull Button actionDismiss,
      @NonNull Button actionWatch, @NonNull ExpandableHeightGridView lotteryItemGrid,
      @NonNull ImageView lotteryItemImage, @NonNull Button lotteryButton,
      @NonNull TextView lotteryName, @NonNull LinearLayout lotteriesPanel,
      @NonNull LinearLayout lotteryResultPanel, @NonNull LinearLayout resultButtonPanel,
      @NonNull TextView resultAction, @NonNull TextView resultAction1) {
    this.rootLayout = rootLayout;
    this.actionDismiss = actionDismiss;
    this.actionWatch = actionWatch;
    this.lotteryItemGrid = lotteryItemGrid;
    this.lotteryItemImage = lotteryItemImage;
    this.lotteryButton = lotteryButton;
    this.lotteryName = lotteryName;
    this.lotteriesPanel = lotteriesPanel;
    this.lotteryResultPanel = lotteryResultPanel;
    this.resultButtonPanel = resultButtonPanel;
    this.resultAction = resultAction;
    this.resultAction1 = resultAction1;
  }

  @NonNull
  public ScrollView getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogSignLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no parent-derived layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done by hand below, which keeps inflation identical for both
    // cases; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sign_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignLotteryBinding bind(@NonNull View rootView) {
    int id;
    // Some field names differ from their ids: lotteryItemGrid comes from grid_lottery_item,
    // lotteryButton from lottery_btn and resultButtonPanel from panel_result_btn, so searching the
    // layout by field name will not find them.
    missingId: {
      id = R.id.action_dismiss;
      Button actionDismiss = ViewBindings.findChildViewById(rootView, id);
      if (actionDismiss == null) {
        break missingId;
      }

      id = R.id.action_watch;
      Button actionWatch = ViewBindings.findChildViewById(rootView, id);
      if (actionWatch == null) {
        break missingId;
      }

      id = R.id.grid_lottery_item;
      ExpandableHeightGridView lotteryItemGrid = ViewBindings.findChildViewById(rootView, id);
      if (lotteryItemGrid == null) {
        break missingId;
      }

      id = R.id.img_lottery_item;
      ImageView lotteryItemImage = ViewBindings.findChildViewById(rootView, id);
      if (lotteryItemImage == null) {
        break missingId;
      }

      id = R.id.lottery_btn;
      Button lotteryButton = ViewBindings.findChildViewById(rootView, id);
      if (lotteryButton == null) {
        break missingId;
      }

      id = R.id.lottery_name;
      TextView lotteryName = ViewBindings.findChildViewById(rootView, id);
      if (lotteryName == null) {
        break missingId;
      }

      id = R.id.panel_lotteries;
      LinearLayout lotteriesPanel = ViewBindings.findChildViewById(rootView, id);
      if (lotteriesPanel == null) {
        break missingId;
      }

      id = R.id.panel_lottery_result;
      LinearLayout lotteryResultPanel = ViewBindings.findChildViewById(rootView, id);
      if (lotteryResultPanel == null) {
        break missingId;
      }

      id = R.id.panel_result_btn;
      LinearLayout resultButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultButtonPanel == null) {
        break missingId;
      }

      id = R.id.result_action;
      TextView resultAction = ViewBindings.findChildViewById(rootView, id);
      if (resultAction == null) {
        break missingId;
      }

      // result_action_1 is looked up last; if both it and an earlier view are missing, only the
      // earlier id is reported.
      id = R.id.result_action_1;
      TextView resultAction1 = ViewBindings.findChildViewById(rootView, id);
      if (resultAction1 == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException, even though every
      // child lookup has already succeeded.
      return new DialogSignLotteryBinding((ScrollView) rootView, actionDismiss, actionWatch,
          lotteryItemGrid, lotteryItemImage, lotteryButton, lotteryName, lotteriesPanel,
          lotteryResultPanel, resultButtonPanel, resultAction, resultAction1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than returning null, so callers never need a null check on the
    // result of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
