package com.tormelin.bookdetail.adapter

import android.content.Context
import android.view.ViewGroup
import com.tormelin.R
import com.tormelin.common.view.IconTextUtils
import com.tormelin.databinding.BookDetailCopyRightLayoutBinding
import util.ActivityUtil
import action.ActionHelper

class BookDetailCopyRightViewHolder(
    context: Context,
    viewGroup: ViewGroup
) : BookDetailListAdapter.BookDetailHolder(
    context,
    R.layout.book_detail_copy_right_layout,
    viewGroup
) {
    private val binding: BookDetailCopyRightLayoutBinding =
        BookDetailCopyRightLayoutBinding.bind(itemView)

    init {
        binding.copyrightView.setOnClickListener {
            // Taps on the same view id within the 800 interval given to isClickValid are dropped.
            if (!ActivityUtil.isClickValid(it.id, 800)) {
                return@setOnClickListener
            }
            // The link is read from data when tapped, so it follows the last bound item.
            ActionHelper.executeAction(it, data?.copyright?.link, null)
        }

    }

    override fun bindData(item: DetailAdapterItem?, position: Int) {
        item?.copyright?.let {
            binding.copyrightView.text = IconTextUtils.parseIconText(binding.root.context, it.copyright, 0, false, false, 0, true)
        }
    }
}
