package card;

import android.view.View;

import com.tormelin.netprotocol.ProtocolData;

/** What a book listener does by default. */
public final class BookItemListenerDefaults {

    private BookItemListenerDefaults() {
    }

    /** A book's action button opens the book, as a tap on it does. */
    public static void onBookAction(BookItemListener listener, View view, ProtocolData.BookInfoViewDto book) {
        listener.onBookClick(view, book);
    }
}
