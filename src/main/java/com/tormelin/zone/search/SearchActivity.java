/*
 * Runs the store's search screen: the typed keyword, or one passed in KEY_KEYWORD, becomes a 5001
 * request url opened in ShowInfoBrowserActivity. A listener kept on SearchHotWordManager puts the
 * hot word into the box's hint; it is added in onCreate and removed in onDestroy. Meanwhile a
 * 40053 request fills the hot book block through SearchHotBookHolder.
 */
package com.tormelin.zone.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.ShowInfoBrowserActivity;
import com.tormelin.netprotocol.data.Response_40053_Item;
import com.tormelin.zone.personal.MetaDetailHelper;

/**
 * The store's search page: a search box whose keyword opens the server's results page, with the
 * server's current hot word as its hint ({@link SearchHotWordManager}) and the server's hot books
 * below it ({@link SearchHotBookHolder}, from the same 40053 answer). The home screen counts it as
 * a store page.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Intent extra with a keyword to put in the box when the page opens; an empty or absent value
     * leaves the box blank.
     */
    public static final String KEY_KEYWORD = "keyword";

    private EditText input;
    private SearchHotBookHolder hotBooks;

    /**
     * Held in a field so the same object can be removed from the manager in onDestroy.
     */
    private final SearchHotWordManager.OnWordChangedListener wordListener =
            new SearchHotWordManager.OnWordChangedListener() {
                @Override
                public void onWordSelected(Response_40053_Item word, int wordIndex) {
                    input.setHint(word.word);
                }
            };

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
                // Only the keyboard's search key is consumed; returning false for other actions
                // leaves them to the default handling.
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
        SearchHotWordManager words = SearchHotWordManager.getInstance();
        words.addListener(wordListener);
        words.dispatchCurrentTo(wordListener);
        hotBooks = new SearchHotBookHolder((AsyncViewStub) findViewById(R.id.hot_books));
        loadHotBooks();
    }

    @Override
    protected void onDestroy() {
        // Drops the listener added in onCreate, so the manager stops calling into this finished
        // page and setting its hint.
        SearchHotWordManager.getInstance().removeListener(wordListener);
        super.onDestroy();
    }

    /** The hot books block of the search page's 40053 answer. */
    private void loadHotBooks() {
        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_40053.class;
        builder.protocolCode = 40053;
        // Null parameters give the bare 40053 url with no extra values.
        builder.url = MetaDetailHelper.getUrl(40053, null);
        builder.callback = new ProtocolCallback<ProtocolData.Response_40053>(0) {
            @Override
            public void onPulled(ProtocolData.Response_40053 response) {
                // Hot books are bound only for a live page and a success answer (10000); any other
                // answer leaves the block as it is.
                if (!isFinishing() && response != null && response.resultState == 10000) {
                    hotBooks.bindData(response.bookList);
                }
            }

            // Failures are ignored, so after an error the hot book block stays unbound.
            @Override
            public void onError(int errCode, Throwable error) {
            }
        };
        builder.request();
    }

    /** Opens the server's results page of the keyword (5001) in the in-app browser, as the store's searcher does. */
    private void search() {
        // Spaces around the keyword are dropped, e.g. "  sea  " becomes "sea"; a blank box opens
        // nothing.
        String keyword = input.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        // The keyword goes out as the Keyword parameter of the 5001 url, which the browser page
        // loads through KEY_URL.
        NetWriter netWriter = new NetWriter();
        netWriter.append("Keyword", keyword);
        startActivity(new Intent(this, ShowInfoBrowserActivity.class)
                .putExtra(CDWebViewActivity.KEY_URL, netWriter.url(5001)));
    }
}
