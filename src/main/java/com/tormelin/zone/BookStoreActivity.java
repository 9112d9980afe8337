package com.tormelin.zone;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.AbstractActivityGroup;
import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.zone.bookstore.BookStore141Fragment;
import com.tormelin.zone.search.SearchActivity;

/**
 * The store tab of the home screen. It hosts {@link BookStore141Fragment}, which loads the store
 * page (action 141) and shows its cards, under the store's search box, which opens
 * {@link SearchActivity} in the tab.
 */
public class BookStoreActivity extends BaseActivity {

    private static final String TAG_STORE = "book_store_141";

    /** Request type of the store page on screen; read by store cards when they are tapped. */
    public static int selectTypeId;

    private BookStore141Fragment storeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        Fragment existing = getSupportFragmentManager().findFragmentByTag(TAG_STORE);
        if (existing instanceof BookStore141Fragment) {
            storeFragment = (BookStore141Fragment) existing;
        } else {
            storeFragment = new BookStore141Fragment(new RecyclerView.RecycledViewPool());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.store_content, storeFragment, TAG_STORE)
                    .commitNow();
        }
        selectTypeId = storeFragment.getRequestType();
        findViewById(R.id.store_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractActivityGroup.Navigator.startActivityWithFlags(BookStoreActivity.this, SearchActivity.class, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (storeFragment != null) {
            selectTypeId = storeFragment.getRequestType();
        }
    }

    /** Re-tapping the store tab scrolls the page's list back to the top. */
    public void scrollToTop() {
        if (storeFragment == null) {
            return;
        }
        RecyclerView list = findList(storeFragment.getView());
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
