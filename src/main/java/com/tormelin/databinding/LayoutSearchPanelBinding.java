/*
 * Binds the layout_search_panel layout, a FrameLayout root with eleven child views, to typed
 * fields. The children are three Buttons, an EditText, a ListView, a TextView, three
 * LinearLayouts, a FrameLayout and one plain View. inflate creates the view tree and passes its
 * root to bind, which looks each child up in field order and stops at the first one it cannot
 * find. All fields are final and set in the private constructor, so a binding keeps the same views
 * for its whole life.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

public final class LayoutSearchPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button btnSearchHistory;

  @NonNull
  public final Button btnSearchService;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final ListView listKeyWords;

  @NonNull
  public final LinearLayout panelButton;

  @NonNull
  public final LinearLayout panelKeyWord;

  /**
   * Typed as plain View, so any view with id panel_loading passes bind, and callers must cast for
   * type-specific methods.
   */
  @NonNull
  public final View panelLoading;

  /**
   * Found under id panel_local_key_works; the field name follows that id's spelling.
   */
  @NonNull
  public final FrameLayout panelLocalKeyWorks;

  @NonNull
  public final EditText searchWord;

  @NonNull
  public final LinearLayout tableKeyWord;

  /**
   * Private, and reached only from bind once all eleven lookups have returned non-null views.
   */
  private LayoutSearchPanelBinding(@NonNull FrameLayout rootView, @NonNull Button btnSearch,
      @NonNull Button btnSearchHistory, @NonNull Button btnSearchService,
      @NonNull TextView footerView, @NonNull ListView listKeyWords, @NonNull LinearLayout panelButton,
      @NonNull LinearLayout panelKeyWord, @NonNull View panelLoading,
      @NonNull FrameLayout panelLocalKeyWorks, @NonNull EditText searchWord,
      @NonNull LinearLayout tableKeyWord) {
    this.rootLayout = rootView;
    this.btnSearch = btnSearch;
    this.btnSearchHistory = btnSearchHistory;
    this.btnSearchService = btnSearchService;
    this.footerView = footerView;
    this.listKeyWords = listKeyWords;
    this.panelButton = panelButton;
    this.panelKeyWord = panelKeyWord;
    this.panelLoading = panelLoading;
    this.panelLocalKeyWorks = panelLocalKeyWorks;
    this.searchWord = searchWord;
    this.tableKeyWord = tableKeyWord;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Same object as getRoot, typed as FrameLayout so callers need no cast.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LayoutSearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params for the root; attaching
    // is handled below.
    View root = inflater.inflate(R.layout.layout_search_panel, parent, false);
    // A true flag with a null parent throws NullPointerException here, after the layout has
    // already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup leaves its id in id before testing for null. If panel_key_word is absent, the
    // six earlier views are found, id is R.id.panel_key_word at the break, and the four later ids
    // are never checked.
    missingId: {
      id = R.id.btn_search;
      // For typed fields, a view of another type under the id throws ClassCastException at this
      // assignment, not the NullPointerException below.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_search_history;
      Button btnSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchHistory == null) {
        break missingId;
      }

      id = R.id.btn_search_service;
      Button btnSearchService = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchService == null) {
        break missingId;
      }

      id = R.id.footer_view;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.list_key_words;
      ListView listKeyWords = ViewBindings.findChildViewById(rootView, id);
      if (listKeyWords == null) {
        break missingId;
      }

      id = R.id.panel_button;
      LinearLayout panelButton = ViewBindings.findChildViewById(rootView, id);
      if (panelButton == null) {
        break missingId;
      }

      id = R.id.panel_key_word;
      LinearLayout panelKeyWord = ViewBindings.findChildViewById(rootView, id);
      if (panelKeyWord == null) {
        break missingId;
      }

      id = R.id.panel_loading;
      // Because the target type is View, this lookup accepts any view type that has this id.
      View panelLoading = ViewBindings.findChildViewById(rootView, id);
      if (panelLoading == null) {
        break missingId;
      }

      id = R.id.panel_local_key_works;
      FrameLayout panelLocalKeyWorks = ViewBindings.findChildViewById(rootView, id);
      if (panelLocalKeyWorks == null) {
        break missingId;
      }

      id = R.id.search_word;
      EditText searchWord = ViewBindings.findChildViewById(rootView, id);
      if (searchWord == null) {
        break missingId;
      }

      id = R.id.table_key_word;
      LinearLayout tableKeyWord = ViewBindings.findChildViewById(rootView, id);
      if (tableKeyWord == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout, even when
      // every child was found.
      return new LayoutSearchPanelBinding((FrameLayout) rootView, btnSearch, btnSearchHistory,
          btnSearchService, footerView, listKeyWords, panelButton, panelKeyWord, panelLoading,
          panelLocalKeyWorks, searchWord, tableKeyWord);
    }
    // Reached only through a break; getResourceName turns id into a name of the form
    // package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
