/*
 * Shows VIP book entries in a recycler list, building each row's content asynchronously. The
 * adapter makes a BookViewHolder for each row. That holder gets its content view from
 * layout_vip_book_list_layout through an AsyncViewStub and passes binding to a BookItemView.
 * BookItemView styles the row once in initView and stores the view binding; bindData then fills in
 * text, cover, label and tags, and does nothing until initView has run. Visibility tracking is
 * turned on, so onShown reports a show event, while clearReport and refreshReport report a hide
 * event for the bound book.
 */
package com.tormelin.vip.booklist.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.tormelin.R
import com.tormelin.common.view.ImageLoader
import com.tormelin.databinding.LayoutVipBookListLayoutBinding
import com.tormelin.frame.inflate.AsyncItemViewHolder
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AsyncRecycleViewHolder
import com.tormelin.zone.bookstore.StoreTagAdapter
import display.DensityUtil
import vipbook.BookItem
import uikit.DrawableUtils
import stats.BookStatTracker
import app.adtracking.SensorsConstants

class VipBookListAdapter(context: Context) : AbsRecycleViewAdapter<BookItem, VipBookListAdapter.BookViewHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val holder = BookViewHolder(context)
        return holder
    }
    class BookViewHolder(context: Context) : AsyncRecycleViewHolder<BookItem, BookItemView>(context, R.layout.layout_vip_book_list_layout, DensityUtil.dp(130f)) {
        override fun bindData(item1: BookItem?, position: Int) {
            // A null item leaves the row as it was; the cast below throws if itemHolder is not a
            // BookItemView.
            item1?: return
            (itemHolder as BookItemView).bindBook(item1)
        }

        /**
         * The safe call makes this a no-op while the async item view has not been created yet.
         */
        fun clearReport() {
            itemHolder?.reportBookAction(false)
        }

        override fun createItemView(viewStub: AsyncViewStub): BookItemView {
            return BookItemView(viewStub)
        }

        /**
         * Forces the row height to WRAP_CONTENT so the row sizes to its content; nothing changes
         * if the view has no layout params yet.
         */
        override fun adjustLayoutParams(itemView: ViewGroup) {
            itemView.layoutParams?.let {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    class BookItemView(viewStub: AsyncViewStub): AsyncItemViewHolder<BookItem>(viewStub) {
        private var binding: LayoutVipBookListLayoutBinding? = null

        /**
         * Created with the holder, before initView, so its colors and layout can be set there once
         * the view exists.
         */
        private var tagAdapter = StoreTagAdapter(getContext())
        init {
            trackVisibility = true
        }

        override fun initView(view: View) {
            val binding = LayoutVipBookListLayoutBinding.bind(view)
            val context = getContext()
            // Light background with 14dp rounded corners, set once per view rather than on every
            // bind.
            binding.container.setBackground(
                DrawableUtils.createGradient(context, Color.parseColor("#fff9f5"), 0, 0, DensityUtil.dp(14f))
            )
            binding.bookName.setTextColor(Color.parseColor("#6a3313"))
            binding.bookInfo.setTextColor(Color.parseColor("#804f2f"))
            binding.bookDesc.setTextColor(Color.parseColor("#804f2f"))
            // Colors go in before setupLayout attaches the adapter to tagList.
            tagAdapter.setColors(
                intArrayOf(Color.parseColor("#804f2f")),
                intArrayOf(Color.parseColor("#f1e1d7")))

            tagAdapter.setupLayout(binding.tagList)
            // Stored last, so bindData only sees a fully styled binding.
            this.binding = binding
        }

        override fun bindData(
            view: View?,
            item: BookItem?
        ) {
            val item1 = item?: return
            // A null binding means initView has not run, so the bind is skipped.
            val binding = this.binding?:return

            binding.bookName.text = item1.bookName
            binding.bookDesc.text = item1.desc
            binding.bookInfo.text = item1.info
            ImageLoader.loadImage(binding.bookCover.coverImage, item1.coverUrl, null)

            binding.bookCover.coverLabel.bindLabel(item1.label)
            // Assigning dataArray replaces all tags from the previous book shown in this recycled
            // row.
            tagAdapter.dataArray = item1.tags
        }

        override fun onShown() {
          reportBookAction(true)
        }

        /**
         * Uses the currently bound data's bookId; show and hide both report under the same
         * VipBookList code.
         */
        fun reportBookAction(shown: Boolean) {
            if (shown) {
                BookStatTracker.reportShow(getContext(), data.bookId.toString(), SensorsConstants.VipBookList.code)
            } else {
                BookStatTracker.reportHide(getContext(), data.bookId.toString(), SensorsConstants.VipBookList.code)
            }
        }

        /**
         * Reports the same hide event as clearReport on the holder.
         */
        fun refreshReport() {
            reportBookAction(false);
        }

        public fun getTagAdapter(): StoreTagAdapter {
            return tagAdapter;
        }

        public fun setTagAdapter(tagAdapter: StoreTagAdapter) {
            this.tagAdapter = tagAdapter;
        }
    }
}
