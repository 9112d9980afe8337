package com.tormelin.zone.thirdpart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tormelin.R;
import com.tormelin.util.ClickUtil;

/**
 * The search bar a browser screen lays over its page: a keyword field and a search button. A
 * search with a keyword goes to the listener.
 */
public class Searcher {

    public interface SearchListener {
        void onSearch(String keyword);

        void onKeywordSelected(View v, int index, String keyword);

        void onLoadLocal(boolean loadLocal);
    }

    private final ViewGroup container;
    private final LinearLayout bar;
    private final EditText keywordView;
    private SearchListener listener;

    private Searcher(ViewGroup container) {
        this.container = container;
        Context context = container.getContext();
        bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFFFFFFF);
        keywordView = new EditText(context);
        keywordView.setSingleLine(true);
        keywordView.setHint(R.string.search);
        keywordView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordView.setOnEditorActionListener((v, actionId, event) -> search());
        bar.addView(keywordView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        button.setText(R.string.search);
        button.setOnClickListener(v -> search());
        bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.setVisibility(View.GONE);
        container.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The bar over container; null without a container. */
    public static Searcher create(ViewGroup container) {
        return container == null ? null : new Searcher(container);
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    private boolean search() {
        String keyword = keywordView.getText().toString().trim();
        if (keyword.isEmpty() || listener == null) {
            return false;
        }
        listener.onSearch(keyword);
        return true;
    }

    /** Shows the bar (from the store's search entry or from the page) with the field focused. */
    public void show(boolean fromStore) {
        bar.setVisibility(View.VISIBLE);
        keywordView.requestFocus();
    }

    public void hide() {
        bar.setVisibility(View.GONE);
        ClickUtil.hideSoftInput(keywordView);
    }

    public boolean isShowing() {
        return bar.getVisibility() == View.VISIBLE;
    }

    /** Starts over with an empty field. */
    public void refresh() {
        keywordView.setText("");
    }

    public void onPause() {
        ClickUtil.hideSoftInput(keywordView);
    }

    public void onResume() {
        if (isShowing()) {
            keywordView.requestFocus();
        }
    }

    public void destroy() {
        container.removeView(bar);
        listener = null;
    }
}
