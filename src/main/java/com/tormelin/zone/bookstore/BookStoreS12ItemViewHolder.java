package com.tormelin.zone.bookstore;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;

import exposure.Exposable;
import viewholder.ViewHolderBase;

/** Store style S12: a list of books, one row each with cover, name and introduction. */
public class BookStoreS12ItemViewHolder {

    /**
     * One book row of an S12 list. Its taps and exposures go to {@link #eventAdapter}, which sees the
     * row as an item holder of the book.
     */
    public static class BookItemHolder extends ViewHolderBase<ProtocolData.BookInfoViewDto> implements Exposable {
        public ViewHolderEventAdapter<ProtocolData.BookInfoViewDto, AsyncItemViewHolder<ProtocolData.BookInfoViewDto>> eventAdapter;
        private final AsyncItemViewHolder<ProtocolData.BookInfoViewDto> item =
                new AsyncItemViewHolder<ProtocolData.BookInfoViewDto>(null) {
                };
        private StoreBookCoverView cover;
        private TextView name;
        private TextView intro;

        public BookItemHolder() {
            super(0);
        }

        @Override
        public void bindViews(@NonNull View convertView) {
            item.rootView = convertView;
            item.itemView = convertView;
            cover = convertView.findViewById(R.id.book_cover);
            name = convertView.findViewById(R.id.book_name);
            intro = convertView.findViewById(R.id.introduce);
        }

        @Override
        public void onBindData(View convertView, ProtocolData.BookInfoViewDto book) {
            item.bindData(book);
            cover.bindBook(book);
            name.setText(book.title);
            intro.setText(book.introduce);
        }

        @Override
        public void onDataClick() {
            if (eventAdapter != null && getData() != null) {
                eventAdapter.onItemClick(item);
            }
        }

        @Override
        public void expose() {
            if (eventAdapter != null && getData() != null) {
                eventAdapter.onItemExpose(item);
            }
        }
    }
}
