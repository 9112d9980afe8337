/*
 * Static entry points, grouped in a final class, for a DtoFrameView.ListHolder: clearing its
 * books, binding a BookListViewDto, and binding paging from a total, a NetWriter, a result type
 * and a callback.
 */
package app.home.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.bookstore.DtoFrameView;

/**
 * DtoFrameView 相关的API定义
 */
public final class DtoFrameViewKt {

    static public void clearBooks(@NonNull DtoFrameView.ListHolder frameView) {

    }

    static public void bindBookList(@NonNull DtoFrameView.ListHolder frameView, @NonNull ProtocolData.BookListViewDto bookList) {

    }

    /**
     * protocolCallback is the only parameter that may be null; all the others are marked NonNull.
     */
    static public void bindPage(@NonNull DtoFrameView.ListHolder frameView, int total, @NonNull NetWriter netWriter, @NonNull Class<?> type, @Nullable ProtocolCallback protocolCallback) {

    }
}
