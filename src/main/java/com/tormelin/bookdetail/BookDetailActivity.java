package com.tormelin.bookdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.bookdetail.adapter.BookDetailListAdapter;
import com.tormelin.bookdetail.adapter.DetailAdapterItem;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.ndaction.NdActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detail page of a book: its cover, name, author and introduction, a button that reads it and
 * the rows of {@link BookDetailListAdapter} (the author's books, the copyright line), fetched from the server (request
 * 8004) with the book id the caller hands over; an answer other than success shows its message.
 */
public class BookDetailActivity extends BaseActivity {

    /**
     * Intent key of the book id; onCreate finishes the screen when this extra is empty.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    /** True when the caller already shows the book's basic info (name, author). */
    public static final String EXTRA_HAS_BASIC_INFO = "has_basic_info";

    /**
     * The resultState value that the request callback treats as success.
     */
    private static final int OK = 10000;

    /**
     * It is read from the intent in onCreate and used by both the request and the read button.
     */
    private String bookId;
    private ImageView coverView;
    private TextView introView;
    private TextView titleView;
    private BookDetailListAdapter adapter;

    /**
     * Opens the page of the book; with a request code above 0 it is started for a result.
     */
    public static void start(Activity activity, String bookId, boolean hasBasicInfo, int requestCode) {
        // A null activity or an empty id starts nothing and returns silently.
        if (activity == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_HAS_BASIC_INFO, hasBasicInfo);
        // A zero or negative code starts the screen without a result, as handleUrl does by passing
        // 0.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the page for an ndaction url that names a book (param "id"); false when the url has
     * no book id and the caller must handle it.
     */
    public static boolean handleUrl(Activity activity, String url) {
        // parse may return null; id then stays null and the url is refused below.
        NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parse(url);
        String id = request == null ? null : request.getParam("id");
        if (activity == null || TextUtils.isEmpty(id)) {
            return false;
        }
        start(activity, id, false, 0);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        // Without an id there is nothing to fetch, so the screen closes before any view exists;
        // the return keeps loadBook from running.
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        // This is 16 dp in pixels; on a density of 3 it gives 48 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        coverView = new ImageView(this);
        coverView.setAdjustViewBounds(true);
        // The cover is 120 dp wide, and adjustViewBounds lets its height follow the image's aspect
        // ratio.
        content.addView(coverView, new LinearLayout.LayoutParams(
                (int) (120 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(this);
        titleView.setPadding(0, padding, 0, 0);
        content.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button readButton = new Button(this);
        readButton.setId(R.id.book_detail_read);
        readButton.setText(R.string.book_detail_read);
        readButton.setOnClickListener(v -> read());
        content.addView(readButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        introView = new TextView(this);
        introView.setPadding(0, padding, 0, 0);
        content.addView(introView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView rows = new RecyclerView(this);
        rows.setId(R.id.book_detail_rows);
        // The list sits inside the NestedScrollView, so its own nested scrolling is off and the
        // page scrolls as one.
        rows.setNestedScrollingEnabled(false);
        rows.setLayoutManager(new LinearLayoutManager(this));
        // No callback is passed, so the adapter falls back to its empty one and the rows' events
        // are ignored.
        adapter = new BookDetailListAdapter(this, null);
        rows.setAdapter(adapter);
        content.addView(rows, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NestedScrollView scrollView = new NestedScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
        // The request is sent last, once every view that the answer fills has been created.
        loadBook();
    }

    /** Fetches the cover and introduction of the book; shown when the answer comes back. */
    private void loadBook() {
        NetWriter writer = new NetWriter();
        writer.append("BookId", bookId);
        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);
        builder.responseClass = ProtocolData.Response_8004_Book.class;
        builder.requestCode = 8004;
        builder.url = writer.url(8004);
        builder.callback = new ProtocolCallback<ProtocolData.Response_8004_Book>() {
            @Override
            public void onPulled(ProtocolData.Response_8004_Book response) {
                // The answer may arrive after the screen is closing; then nothing is shown. A null
                // answer is ignored the same way.
                if (isFinishing() || response == null) {
                    return;
                }
                if (response.resultState != OK) {
                    ToastUtil.show(response.errMsg);
                    return;
                }
                showBook(response);
            }

            // Request errors are dropped, and the page keeps its empty views.
            @Override
            public void onError(int resultCode, Throwable throwable) {
            }
        };
        builder.send();
    }

    private void showBook(ProtocolData.Response_8004_Book book) {
        // The cover is fetched only for a non-empty url; otherwise the image view stays blank.
        if (!TextUtils.isEmpty(book.imgUrl)) {
            DrawablePulloverFactory.createDrawablePullover().pullForImageView(book.imgUrl, coverView);
        }
        if (book.introduce != null) {
            introView.setText(Html.fromHtml(book.introduce));
        }
        // Without an author the title is just the name, for example "Name"; with one it becomes
        // "Name · Author".
        titleView.setText(TextUtils.isEmpty(book.author) ? book.bookName : book.bookName + " · " + book.author);
        List<DetailAdapterItem> items = new ArrayList<>();
        // The author-books row needs both the detail list and its author books; the row receives
        // the whole detail list.
        if (book.detailList != null && book.detailList.authorBooks != null) {
            DetailAdapterItem authorBooks = new DetailAdapterItem(DetailAdapterItem.TYPE_S12);
            authorBooks.detailList = book.detailList;
            items.add(authorBooks);
        }
        if (book.bookReward != null) {
            DetailAdapterItem rewards = new DetailAdapterItem(DetailAdapterItem.TYPE_REWARD);
            rewards.bookInfo = book;
            items.add(rewards);
        }
        if (book.copyright != null && !TextUtils.isEmpty(book.copyright.copyright)) {
            DetailAdapterItem copyright = new DetailAdapterItem(DetailAdapterItem.TYPE_COPYRIGHT);
            copyright.copyright = book.copyright;
            items.add(copyright);
        }
        // All rows are replaced at once; an answer with none of the three parts leaves the list
        // empty.
        adapter.setItems(items);
    }

    /** Opens the book in the reader, as the app opens any book (the readonline action). */
    private void read() {
        // The reader is opened through the action router, with the book id under the key bookid.
        Map<String, Object> params = new HashMap<>();
        params.put("bookid", bookId);
        NdActionRouter.dispatch(this, NdActionHandler.ActionUrlBuilder.buildActionUrl(NdActionHandler.READ_ONLINE, params), null);
    }
}
