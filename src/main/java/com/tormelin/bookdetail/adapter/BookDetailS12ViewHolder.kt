/*
 * Shows the author's other books as a title with a count, a vertical list fed by BookAdapter, and
 * an optional more link. bindData passes the header and the book list to the adapter. Each item
 * holder routes exposure and clicks back to the adapter through eventAdapter, where they are
 * reported through DetailCallback and the clicked book's href is run. Title and more both open
 * authorBooks.actionUrl, read from data at tap time, and expose refreshes exposure tracking on the
 * list.
 */
package com.tormelin.bookdetail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adtracking.SensorsConstants
import app.adtracking.Stoppable
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.bookdetail.DetailCallback
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.databinding.BookDetailStyleS12Binding
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.DetailListHeaderInfoDto
import com.tormelin.frame.inflate.AsyncItemViewHolder
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2
import com.tormelin.zone.adapter.creator.ExposureHelper
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter
import com.tormelin.zone.bookstore.BookStoreS12ItemViewHolder
import util.ActivityUtil
import display.DensityUtil
import action.ActionHelper

class BookDetailS12ViewHolder(
    context: Context, viewGroup: ViewGroup,
    viewCallBack: DetailCallback
) :
    BookDetailListAdapter.BookDetailHolder(
        context,
        R.layout.book_detail_style_s12,
        viewGroup
    ), Stoppable {
    private val binding: BookDetailStyleS12Binding = BookDetailStyleS12Binding.bind(itemView)

    private val adapter: BookAdapter
    private val callBack: DetailCallback

    private fun onAuthorBooksClick(view: View) {
        // Taps on the same view id within the 800 interval given to canClick are ignored.
        if (!DensityUtil.canClick(view.id, 800)) return
        ActionHelper.executeAction(
            view,
            data?.detailList?.authorBooks?.actionUrl,
            null
        )
    }

    init {
        this.callBack = viewCallBack
        adapter = BookAdapter(context, viewCallBack)

        val layoutManager = LinearLayoutManager(context)
        binding.bookList.run {
            // Nested scrolling is off so the list does not scroll on its own inside the outer
            // detail list.
            setNestedScrollingEnabled(false)
            setLayoutManager(layoutManager)
            setAdapter(this@BookDetailS12ViewHolder.adapter)
            addItemDecoration(
                SimpleHGapItemDecorator(
                    0,
                    DensityUtil.dip2px(10f),
                    ActivityUtil.dpToPx(ApplicationInit.appContext, 8f)
                )
            )
        }

        val clickListener: (View) -> Unit = {
            onAuthorBooksClick(it)
        }
        binding.titleView.setOnClickListener {
            clickListener.invoke(it)
        }
        binding.moreView.setOnClickListener {
            clickListener.invoke(it)
        }
    }

    override fun bindData(item: DetailAdapterItem?, position: Int) {
        // Without an item or detailList nothing is changed; without authorBooks the views keep
        // their earlier content.
        val data = item?.detailList ?: return

        data.authorBooks?.let {
            // header is set before the data so exposures of the new items can report; onItemExpose
            // skips reporting while it is null.
            adapter.header = data.header
            adapter.setDataArray(it.books)
            // A bookCount of 12 shows as (12).
            binding.countView.text = "(${it.bookCount})"

            // There are more books when bookCount exceeds the books shown, for example 12 against
            // 6; a null books list counts as no more.
            val hasMore = it.books?.let { books -> it.bookCount > books.size } == true
            // The more group shows only when there are more books and an actionUrl to open them.
            if (hasMore && !it.actionUrl.isNullOrEmpty()) {
                binding.moreGroup.visibility = View.VISIBLE
            } else {
                binding.moreGroup.visibility = View.GONE
            }
        }
    }

    override fun expose() {
        ExposureHelper.refresh(binding.bookList)
    }

    class BookAdapter(context: Context, viewCallBack: DetailCallback) :
        AbsRecycleViewAdapter<ProtocolData.BookInfoViewDto, AsyncRecycleViewHolder2<ProtocolData.BookInfoViewDto, BookStoreS12ItemViewHolder.BookItemHolder>>(
            context
        ), ViewHolderEventAdapter<ProtocolData.BookInfoViewDto, AsyncItemViewHolder<ProtocolData.BookInfoViewDto>> {
        var header: DetailListHeaderInfoDto? = null
        val callBack: DetailCallback

        init {
            this.callBack = viewCallBack
        }

        override fun onItemExpose(holder: AsyncItemViewHolder<ProtocolData.BookInfoViewDto>?) {
            if (null == holder) return

            // Exposure is reported only when both a holder and a header are present.
            val header = this.header  ?: return
            callBack.reportBook(SensorsConstants.AuthorBooks.value, holder.getData(), header)
        }

        override fun onItemClick(holder: AsyncItemViewHolder<ProtocolData.BookInfoViewDto>?) {
            if (null == holder) return

            val data = holder.getData()
            val header = this.header
            // The click opens the book's href even without a header; only the report needs one.
            ActionHelper.executeAction(holder.getItemView(), data.href, null)
            header?.run {
                callBack.reportBook(SensorsConstants.AuthorBooks.value, data, header, false)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AsyncRecycleViewHolder2<ProtocolData.BookInfoViewDto, BookStoreS12ItemViewHolder.BookItemHolder> {
            val itemHolder = BookStoreS12ItemViewHolder.BookItemHolder()
            val lp = DensityUtil.dip2px(127f)
            val viewHolder = AsyncRecycleViewHolder2<ProtocolData.BookInfoViewDto, BookStoreS12ItemViewHolder.BookItemHolder>(
                context,
                R.layout.book_detail_style_s12_book_item_layout,
                -1,
                lp,
                false,
                itemHolder
            )
            viewHolder.setClickEffect(false,false)
            // Setting this adapter as eventAdapter is what routes each item's exposure and click
            // to onItemExpose and onItemClick.
            itemHolder.eventAdapter = this

            return viewHolder
        }
    }
}
