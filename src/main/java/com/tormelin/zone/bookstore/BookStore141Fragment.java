/*
 * Bookstore page for request type 141. The base fragment loads Response141 pages; onDataLoaded
 * converts each one to a DtoResult and binds it to a DtoFrameView, which also receives the load,
 * visibility, pause and destroy events. Each list header carries a relative countDown in seconds,
 * and the static helpers turn it into an absolute appCountDownEndTime in milliseconds. For cached
 * responses the base time is the cache file's modification time, so a restored countdown keeps
 * running from when the data was saved rather than restarting.
 */
package com.tormelin.zone.bookstore;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import card.AdvertiseManager;

import com.tormelin.common.ToastUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.ProtocolData.BookListViewDto;
import com.tormelin.netprotocol.ProtocolData.DtoResult;
import com.tormelin.netprotocol.ProtocolData.HeaderInfoDto;
import com.tormelin.netprotocol.ProtocolData.Response141;
import com.tormelin.netprotocol.ProtocolData.Response142;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.BaseBookStoreFragment;

import converter.DtoResultConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookStore141Fragment extends BaseBookStoreFragment<Response141> implements DtoFrameView.DtoFrameListener {

    public DtoFrameView fragmentView;
    public final RecyclerView.RecycledViewPool recycledPool;

    public BookStore141Fragment(RecyclerView.RecycledViewPool recycledPool) {
        this.recycledPool = recycledPool;
    }

    /**
     * Every element must have a non-null header, because header is read without a check. Headers
     * with countDown of zero or less are left unchanged.
     */
    public static void applyCountDownToList(String filePath, List<? extends BookListViewDto> bookList) {
        if (bookList == null)
            return;

        // >0才需要记录结束时间
        long baseTimeInMillis = System.currentTimeMillis();
        // Example: countDown 60 and a cache file modified at T give an end time of T + 60000. With
        // no path or no file, the current time replaces T.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                baseTimeInMillis = file.lastModified();
            }
        }

        for (BookListViewDto bookList1 : bookList) {
            HeaderInfoDto headerInfo = bookList1.header;
            if (headerInfo.countDown > 0) {
                // 记录具体应用的结束时间
                headerInfo.appCountDownEndTime = baseTimeInMillis + headerInfo.countDown * 1000L;
            }
        }
    }

    /**
     * Always measures from the current time. A null item or null header is ignored.
     */
    public static void applyCountDown(BookListViewDto item) {
        if (item == null)
            return;
        if (item.header == null)
            return;
        if (item.header.countDown > 0) {
            // 记录具体应用的结束时间
            item.header.appCountDownEndTime = System.currentTimeMillis() + item.header.countDown * 1000L;
        }
    }

    /**
     * Response142 carries a single book list, so only that one header gets an end time.
     */
    public static void applyCountDownToResponse(Response142 response142) {
        if (response142 == null)
            return;

        applyCountDown(response142.bookList);
    }

    public int getRequestType() {
        return 141;
    }

    @Override
    public void onResponseLoaded(String netCacheFilePath, Response141 hasNetRespond) {
        super.onResponseLoaded(netCacheFilePath, hasNetRespond);

        if (hasNetRespond == null)
            return;
        // Only responses whose resultState is 10000 get end times. onDataLoaded treats any other
        // state as an error on refresh.
        if (hasNetRespond.resultState != 10000)
            return;

        applyCountDownToList(netCacheFilePath, hasNetRespond.bookList);

        // >0才需要记录结束时间
        long baseTimeInMillis = System.currentTimeMillis();
        if (netCacheFilePath != null) {
            File file = new File(netCacheFilePath);
            if (file.exists()) {
                baseTimeInMillis = file.lastModified();
            }
        }

        ArrayList<BookListViewDto> bookList = hasNetRespond.bookList;
        if (bookList != null)
            for (BookListViewDto bookList1 : bookList) {
                HeaderInfoDto headerInfo = bookList1.header;
                if (headerInfo.countDown > 0) {
                    // 记录具体应用的结束时间
                    headerInfo.appCountDownEndTime = baseTimeInMillis + headerInfo.countDown * 1000L;
                }
            }
    }

    @Override
    public void onDataLoaded(Response141 dto, boolean isRefresh) {
        if (dto == null)
            return;
        // A failed refresh shows errMsg and keeps the current content. A failed non-refresh load
        // still goes on to conversion and binding.
        if (isRefresh && 10000 != dto.resultState) {
            ToastUtil.showToast(dto.errMsg);
            return;
        }
        DtoResult baseDtoResult = DtoResultConverter.convert(dto);

        if (fragmentView != null) {
            fragmentView.bindResult(getPageSource(), baseDtoResult, isRefresh);
        }

        // scrollDistance restarts at 0 when isRefresh is false.
        if (!isRefresh) {
            scrollDistance = 0;
        }
    }

    @Override
    public void onContentViewCreated(@NonNull View itemView) {
        // The inflated content view must be a DtoFrameView, or the cast throws.
        fragmentView = (DtoFrameView) itemView;
        // The pool comes from the constructor, so several fragments built with the same pool can
        // reuse each other's item views.
        fragmentView.setRecyclerPool(recycledPool);
        fragmentView.setDtoFrameListener(this);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void onLoadPage(boolean nextPage) {
        loadData(getRequestType(), nextPage, false, false, Response141.class);
    }

    @Override
    public void exposeContent(boolean isExposed) {
        // Nothing is exposed while the page is hidden.
        if (!isPageVisible())
            return;

        // 防止某些手机在加载时就去触发目标曝光
        if (isLoading()) {
            return;
        }

        if (fragmentView != null) {
            fragmentView.exposeItems(isExposed);
        }
    }

    @Override
    public void onLoadCache() {
        loadCachedData(getRequestType(), Response141.class);
    }

    @Override
    public void onRequestFinished(boolean isAutoLoad, boolean delivery) {
        super.onRequestFinished(isAutoLoad, delivery);
        if (fragmentView != null) {
            fragmentView.onLoadComplete(isAutoLoad, delivery);
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visibleHint) {
        if (fragmentView != null) {
            fragmentView.onVisibilityChanged(visibleHint);
        }
    }

    @Override
    public void fillRequestParams(NetWriter netWriter, boolean isRead) {
        if (fragmentView != null) {
            fragmentView.appendRequestParams(netWriter, isRead);
        }
    }

    @Override
    public void onPagePause() {
        if (fragmentView != null) {
            fragmentView.onFramePause();
        }
    }

    @Override
    public void refresh() {
        // Uses the flag order named in BookStore143Fragment.requestData: nextPage true,
        // forceRefresh true, append false.
        loadData(141, true, true, false, Response141.class);

        if (bookStoreLayout != null) {
            bookStoreLayout.onRefresh();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        scrollDistance += dy;

        // scrollDistance counts every step, but the layout is only told about steps larger than 10
        // in either direction.
        if (Math.abs(dy) > 10) {
            bookStoreLayout.onFragmentScrolled(this);
        }
    }

    @Override
    public boolean hasSpecialHeader() {
        // Decided from the last stored response: a vip block, or an advertisement on the first
        // book list, means a special header. No response or an empty list means none.
        Response141 dto141 = this.responsePair == null ? null : this.responsePair.second;
        if (dto141 == null) {
            return false;
        }

        if (dto141.vip != null) {
            return true;
        }

        ProtocolData.BookListViewDto book = dto141.bookList == null || dto141.bookList.isEmpty() ?
                null : dto141.bookList.get(0);
        if (book == null) {
            return false;
        }

        return AdvertiseManager.hasAdvertise(book);
    }

    @Override
    public void onLoadMore(ProtocolData.DtoResult dtoResult) {
        // Same arguments as refresh except forceRefresh false and append true, so the next page is
        // added to the current content.
        loadData(141, true, false, true, Response141.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragmentView != null) {
            fragmentView.destroy();
        }
    }
}
