package com.tormelin.zone.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.zone.ndaction.NdActionHandler;

/**
 * The store's search page: a search box whose keyword is run as the searchbook action. The home
 * screen counts it as a store page.
 */
public class SearchActivity extends BaseActivity {

    public static final String KEY_KEYWORD = "keyword";

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        input = findViewById(R.id.search_input);
        String keyword = getIntent().getStringExtra(KEY_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            input.setText(keyword);
        }
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search() {
        String keyword = input.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        String url = NdActionHandler.ActionUrlBuilder.formatActionUrl(NdActionHandler.SEARCH_BOOK,
                KEY_KEYWORD + "=" + NdActionHandler.encodeUrl(keyword));
        NdActionRouter.getInstance().open(this, url);
    }
}
