package card;

import android.view.View;

import com.tormelin.netprotocol.ProtocolData;

/** Told about the books of a store card: a tap on one, its action button, and its exposure. */
public interface BookItemListener {
    void onBookClick(View view, ProtocolData.BookInfoViewDto book);

    void onBookAction(View view, ProtocolData.BookInfoViewDto book);

    void onBookExpose(View view, ProtocolData.BookInfoViewDto book, int position);
}
