/*
 * Shows one book as a row with cover, title, introduction and a tag list, all filled from the book
 * info carried by the row's data item.
 */
package com.tormelin.zone.bookstore;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;

public class BookStoreA2ItemViewHolder extends BookStoreChannelAdapter.ViewHolder<BookStoreA2Data> {
    ImageView hotIcon = (ImageView) itemView.findViewById(R.id.hot);

    public StoreBookCoverView coverView = (StoreBookCoverView) itemView.findViewById(R.id.book_cover);
    public TextView nameView = (TextView) itemView.findViewById(R.id.book_name);
    public TextView introView = (TextView) itemView.findViewById(R.id.introduce);
    public RecyclerView tagsView = (RecyclerView) itemView.findViewById(R.id.tags);

    StoreTagAdapter tagAdapter;

    public BookStoreA2ItemViewHolder(Context context) {
        super(context, R.layout.layout_book_store_a2_book);
        tagAdapter = new StoreTagAdapter(context);
        // The tag adapter is attached to the tags list once, when the holder is built, so each
        // bind only swaps the adapter's data array.
        tagAdapter.setRecyclerView(tagsView);
    }

    @Override
    public void bindData(BookStoreA2Data data, int position) {
        ProtocolData.BookInfoViewDto info = data.getBookInfo();
        // When there is no book info the row keeps whatever it showed for its previous item,
        // because no view is cleared before returning.
        if (info == null) {
            return;
        }

        coverView.bind(info);
        nameView.setText(info.title);
        introView.setText(info.introduce);
        tagAdapter.setDataArray(info.tags);

        // 加上交互
        BookStoreViewBinder.bind(itemView, info, 0);

    }
}
