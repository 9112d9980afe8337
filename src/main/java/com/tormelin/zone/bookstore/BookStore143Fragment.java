/*
 * Bookstore page for request type 143. Response143 data goes to two holders built on the layout's
 * view stubs. When the list holder reports invalid data, it is cleared and the page reloads.
 * Pull-to-refresh in the content holder forces a new 143 load. New data, resume and pause also
 * pass to the content holder, and hiding the page swaps the list holder to its empty data.
 */
package com.tormelin.zone.bookstore;

import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.databinding.LayoutBookStoreItem3Binding;
import com.tormelin.netprotocol.ProtocolData.Response143;
import com.tormelin.zone.BaseBookStoreFragment;

public class BookStore143Fragment extends BaseBookStoreFragment<Response143> {

    public LayoutBookStoreItem3Binding binding;

    public BookStore143ListHolder listHolder;
    public BookStore143ViewStubHolder stubHolder;

    public BookStore143Fragment() {
    }

    public BookStore143Fragment(int type) {
    }

    /**
     * Passes every argument to loadData on the given fragment unchanged.
     */
    public static void requestData(BookStore143Fragment fragment, int type, boolean nextPage, boolean forceRefresh, boolean append, Class responseClass) {
        fragment.loadData(type, nextPage, forceRefresh, append, responseClass);
    }

    @Override
    public void onContentViewCreated(@NonNull View itemView) {
        binding = LayoutBookStoreItem3Binding.bind(itemView);

        listHolder = new BookStore143ListHolder(binding.listStub,
                new BookStore143ListHolder.Callback() {
                    @Override
                    public void onDataInvalid() {
                        // The list is cleared before reloadPage so the invalid data is not shown
                        // while the reload runs.
                        if (listHolder != null) {
                            listHolder.setData(null);
                        }

                        reloadPage();
                    }
                }
        );

        stubHolder = new BookStore143ViewStubHolder(
                binding.contentStub,
                new wc.g_2() {
                    @Override
                    public void onRefresh(@NonNull tc.f refreshLayout) {
                        // Forces a reload of page type 143 with nextPage true, forceRefresh true
                        // and no append.
                        BookStore143Fragment.this.loadData(143, true, true, false, Response143.class);
                    }
                }
        );
    }

    /**
     * Left empty: exposure for this page goes through stubHolder.expose after data arrives and on
     * resume.
     */
    @Override
    public void exposeContent(boolean isExposed) {
    }

    @Override
    public void onLoadCache() {
        loadCachedData(143, Response143.class);
    }


    @Override
    public void onDataLoaded(Response143 dto, boolean isRefresh) {
        if (dto == null)
            return;

        // Either holder may still be null if data arrives before onContentViewCreated has run;
        // each one is checked on its own.
        if (listHolder != null) {
            listHolder.setData(dto);
        }

        if (stubHolder != null) {
            stubHolder.setData(dto);
            stubHolder.expose();
        }
    }

    @Override
    public void onLoadPage(boolean nextPage) {
        loadData(143, nextPage, false, false, Response143.class);
    }

    @Override
    public void onRequestFinished(boolean isAutoLoad, boolean delivery) {
        super.onRequestFinished(isAutoLoad, delivery);
        // 获取数据结束
        if (stubHolder != null) {
            stubHolder.onLoadFinished(isAutoLoad, delivery);
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visibleHint) {
        if (!visibleHint) {
            if (listHolder != null) {
                // EMPTY_DATA, not null, is what the list holder gets when the page is hidden.
                listHolder.setData(BookStore143ListHolder.EMPTY_DATA);
            }
        }
    }

    @Override
    public void onPagePause() {
        if (stubHolder != null) {
            stubHolder.pause();
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();

        // Resuming re-sends exposure, so content shown again after a pause is reported again.
        if (stubHolder != null) {
            stubHolder.resume();
            stubHolder.expose();
        }
    }
}
