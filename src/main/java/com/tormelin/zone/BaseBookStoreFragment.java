package com.tormelin.zone;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormelin.R;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.PullContext;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the pages of the store tab. It inflates the page's layout, hands it to
 * {@link #onContentViewCreated}, shows the cached answer of the page's protocol and then asks the
 * server for it, and reports visibility, pause and resume to the page.
 *
 * @param <T> the response class of the page's protocol
 */
public abstract class BaseBookStoreFragment<T> extends Fragment {

    /** Page query parameter of the store protocols. */
    public static final String PARAM_PAGE_INDEX = "pi";

    /** Argument key of the page source that tracking and card clicks report. */
    public static final String ARG_PAGE_SOURCE = "pagesource";

    /** The layout around the store pages: told about refreshes and scrolling of a page. */
    public interface BookStoreLayout {
        void onRefresh();

        void onFragmentScrolled(BaseBookStoreFragment<?> fragment);
    }

    /** Used while the host gives no store layout, so pages can tell it about scrolling anyway. */
    private static final BookStoreLayout NO_LAYOUT = new BookStoreLayout() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onFragmentScrolled(BaseBookStoreFragment<?> fragment) {
        }
    };

    /** Layout around this page; the host activity or parent fragment when it is one. */
    protected BookStoreLayout bookStoreLayout = NO_LAYOUT;

    /** Vertical distance the page's list has been scrolled, in pixels. */
    protected int scrollDistance;

    /** Cache file path and answer of the last response that was loaded; null before. */
    protected Pair<String, T> responsePair;

    private DataRequester requester;
    private int pageIndex = 1;
    private int loadingCount;
    private boolean userVisible;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof BookStoreLayout) {
            bookStoreLayout = (BookStoreLayout) getParentFragment();
        } else if (context instanceof BookStoreLayout) {
            bookStoreLayout = (BookStoreLayout) context;
        }
    }

    public void setBookStoreLayout(BookStoreLayout layout) {
        bookStoreLayout = layout != null ? layout : NO_LAYOUT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentViewCreated(view);
        onLoadCache();
        onLoadPage(false);
    }

    /**
     * Layout of the page, chosen by its response type: the 143 page has a list stub and a content
     * stub, the other pages are one card list.
     */
    protected int getContentLayoutId() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] == ProtocolData.Response143.class) {
            return R.layout.layout_book_store_item_3;
        }
        return R.layout.layout_book_store_item_1;
    }

    /** Called with the inflated page layout before anything is loaded. */
    public abstract void onContentViewCreated(@NonNull View itemView);

    /** Shows a loaded answer; isRefresh is false when it is a further page to add. */
    public abstract void onDataLoaded(T dto, boolean isRefresh);

    /** Requests the page; nextPage is passed to {@link #onRequestFinished} as isAutoLoad. */
    public abstract void onLoadPage(boolean nextPage);

    /** Shows the cached answer of the page, if there is one. */
    public abstract void onLoadCache();

    /** Counts the page's content as seen (isExposed) or no longer seen. */
    public abstract void exposeContent(boolean isExposed);

    /** Called with each answer before it is shown; keeps it with its cache file path. */
    public void onResponseLoaded(String netCacheFilePath, T response) {
        if (response != null) {
            responsePair = new Pair<>(netCacheFilePath, response);
        }
    }

    /** Called when a request ends; delivery tells whether an answer came. */
    public void onRequestFinished(boolean isAutoLoad, boolean delivery) {
        if (loadingCount > 0) {
            loadingCount--;
        }
    }

    /** Called when the page comes on screen or leaves it. */
    public void onUserVisibleChanged(boolean visibleHint) {
    }

    /** Adds the page's own parameters to a request (isRead: a cache read rather than a request). */
    public void fillRequestParams(NetWriter netWriter, boolean isRead) {
    }

    public void onPagePause() {
    }

    public void onPageResume() {
        exposeContent(true);
    }

    /** Whether the page can be pulled to refresh. */
    public boolean isRefreshable() {
        return false;
    }

    /** Requests the page again from the server, skipping the cache. */
    public void refresh() {
        reloadPage();
    }

    /** Requests the first page again. */
    public void reloadPage() {
        onLoadPage(true);
    }

    /** Called while the page's list scrolls. */
    public void onScrolled(int dx, int dy) {
        scrollDistance += dy;
    }

    /** Whether the page starts with a header of its own (vip block, advert) above its cards. */
    public boolean hasSpecialHeader() {
        return false;
    }

    /** Asked by the page's list for more: the view's listener form of {@link #onLoadMore}. */
    public void onLoad(ProtocolData.DtoResult dtoResult) {
        onLoadMore(dtoResult);
    }

    /** Requests the page after the last one shown. */
    public void onLoadMore(ProtocolData.DtoResult dtoResult) {
        onLoadPage(true);
    }

    /** The page source reported by the page's cards: the "pagesource" argument, else the class name. */
    public String getPageSource() {
        Bundle args = getArguments();
        String source = args == null ? null : args.getString(ARG_PAGE_SOURCE);
        return source != null ? source : getClass().getSimpleName();
    }

    /** Whether the page is resumed and on screen. */
    public boolean isPageVisible() {
        return isResumed() && userVisible && !isHidden();
    }

    /** Whether a request of the page is under way. */
    public boolean isLoading() {
        return loadingCount > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        setPageVisible(true);
        onPageResume();
    }

    @Override
    public void onPause() {
        onPagePause();
        setPageVisible(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setPageVisible(!hidden);
    }

    private void setPageVisible(boolean visible) {
        if (userVisible != visible) {
            userVisible = visible;
            onUserVisibleChanged(visible);
        }
    }

    /**
     * Requests protocol type. append asks for the page after the last one (shown with isRefresh
     * false) and is not cached; otherwise the first page is asked for, saved to the page's cache
     * file and, unless forceRefresh, the cached answer is shown first. nextPage is handed to
     * {@link #onRequestFinished} as isAutoLoad.
     */
    public void loadData(int type, final boolean nextPage, boolean forceRefresh, final boolean append,
                         Class responseClass) {
        NetWriter netWriter = new NetWriter();
        fillRequestParams(netWriter, false);
        final int index = append ? pageIndex + 1 : 1;
        netWriter.append(PARAM_PAGE_INDEX, index);
        String url = netWriter.url(type);
        final String cachePath = append ? null : getCachePath(type);
        loadingCount++;
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) responseClass;
        getRequester().pull(ProtocolType.ACT, type, url, cls, null, cachePath, new PullCallback<T>() {
            @Override
            public void onPulled(int requestCode, T response, PullContext context) {
                if (!isAdded()) {
                    return;
                }
                pageIndex = index;
                onResponseLoaded(cachePath, response);
                onDataLoaded(response, !append);
                onRequestFinished(nextPage, true);
            }

            @Override
            public void onError(int requestCode, int errorCode, PullContext context) {
                if (!isAdded()) {
                    return;
                }
                onRequestFinished(nextPage, false);
            }
        }, forceRefresh);
    }

    /** Shows the answer of protocol type saved by an earlier request, if any. */
    public void loadCachedData(int type, Class responseClass) {
        String cachePath = getCachePath(type);
        @SuppressWarnings("unchecked")
        T response = (T) getRequester().load(ProtocolType.ACT, responseClass, cachePath);
        if (response == null) {
            return;
        }
        onResponseLoaded(cachePath, response);
        onDataLoaded(response, true);
    }

    /** Cache file of the first page of protocol type, in the app's cache directory; null when detached. */
    protected String getCachePath(int type) {
        if (getContext() == null) {
            return null;
        }
        return new File(getContext().getCacheDir(), "bookstore_" + type + ".dat").getAbsolutePath();
    }

    private DataRequester getRequester() {
        if (requester == null) {
            requester = new DataRequester(Looper.getMainLooper());
        }
        return requester;
    }
}
