/*
 * Hosts the reward carousel in a container built by AsyncRecycleViewHolder with a 48dp size and
 * inflated later through an AsyncViewStub. Binding and exposure are only forwarded to a
 * BookDetailRewardViewStubHolder, which owns the inflated views.
 */
package com.tormelin.bookdetail.adapter

import android.content.Context
import android.view.ViewGroup
import app.adtracking.Stoppable
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.bookdetail.DetailCallback
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.zone.adapter.AsyncRecycleViewHolder
import util.ActivityUtil
import display.DensityUtil

class BookDetailRewardViewHolder(context: Context, viewGroup: ViewGroup, viewCallBack: DetailCallback) :
    BookDetailListAdapter.BookDetailHolder(
        AsyncRecycleViewHolder.createAsyncViewStubContainer(context,  R.layout.book_detail_reward_layout,0, DensityUtil.dip2px(48f),false)
    ), Stoppable {
    private val callBack: DetailCallback

    private val stubHolder: BookDetailRewardViewStubHolder


    init {
        // The !! makes construction throw if the container has no view with this id.
        val stub = itemView.findViewById<AsyncViewStub>(R.id.content)!!
        this.callBack = viewCallBack
        stubHolder = BookDetailRewardViewStubHolder(stub, viewCallBack)

        val margin = ActivityUtil.dpToPx(ApplicationInit.appContext, 10f)
        itemView.setPadding(margin, 0, margin, 0)
    }

    override fun expose() {
        stubHolder.expose()
    }

    override fun bindData(item: DetailAdapterItem?, position: Int) {
        // A missing item or reward is passed on as null rather than skipped here.
        stubHolder.setData(item?.bookInfo?.bookReward)
    }
}
