package com.tormelin.mvp.endrecommend;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.EndPageInfo;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

/**
 * Presenter and view contracts of the end-of-book recommendation page (protocol 145).
 */
public class EndRecommendContract {

    public interface EndRecommendPresenterBase extends BasePresenterView {
        /** True when the page was opened from the store rather than from the reader. */
        void setStoreMode(boolean isStore);

        /**
         * Shows the page of bookId from the answer saved at cacheFilePath, or asks the server
         * when there is none.
         */
        void loadInfo(String bookId, String cacheFilePath);

        /**
         * Loads the page after current (nextPage) or the first page again; silent failures are
         * not shown to the user.
         */
        void loadEndInfo(boolean silent, boolean nextPage, ProtocolData.DtoResult current);

        /** Asks the server for the page again; isRefresh replaces what is shown. */
        void loadRecommend(boolean isRefresh, boolean silent);

        void openStore();

        void openShelf();

        void shareBook();

        /** Tips the author of the book. */
        void sendReward();

        void openComment();
    }

    public interface EndRecommendView extends BaseView {
        /** The closing remark and reward of the book. */
        void showBookRemark(ProtocolData.Response145 response);

        /** The recommended books and store blocks of one page of the answer. */
        void showEndInfo(EndPageInfo data, ProtocolData.DtoResult result);

        void hideShareTip();

        /** Runs an ndaction url. */
        void openAction(String action);

        void openStore();

        void openShelf();

        /** The page became visible to the user (true) or stopped being so. */
        void onUserVisibleChanged(boolean visible);

        String getBookId();
    }
}
