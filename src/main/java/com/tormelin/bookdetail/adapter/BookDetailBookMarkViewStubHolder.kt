/*
 * Fills a book-detail marketing area. Once the stub's view is ready, initView binds the layout and
 * builds eight child holders, each wrapping one sub-view and sharing viewCallBack. After that,
 * bindData, onExpose and onDestroy pass the same data, exposure and teardown on to every child.
 * While holders is still null, those three calls do nothing.
 */
package com.tormelin.bookdetail.adapter

import android.view.View
import com.tormelin.bookdetail.ViewCallBack
import com.tormelin.bookdetail.holder.AdReadHolder
import com.tormelin.bookdetail.holder.BundleHolder
import com.tormelin.bookdetail.holder.DiscountHolder
import com.tormelin.bookdetail.holder.LimitHolder
import com.tormelin.bookdetail.holder.VipHolder
import com.tormelin.bookdetail.holder.WholeHolder
import com.tormelin.databinding.BookDetailBookMarketBinding
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.frame.inflate.ViewStubHolder
import com.tormelin.netprotocol.data.DetailBookMarketInfoDto
import exposure.Exposable

/**
 * 书籍详情营销模块
 */
class BookDetailBookMarkViewStubHolder(asyncViewStub: AsyncViewStub, val viewCallBack: ViewCallBack) :
    ViewStubHolder<DetailBookMarketInfoDto>(asyncViewStub), Exposable {
    /**
     * Stays null until initView assigns it, which is why every use goes through ?.
     */
    private var holders: List<ViewStubHolder<DetailBookMarketInfoDto>>? = null

    /**
     * Binds nothing itself; it hands the same dto, possibly null, to each child's setData.
     */
    override fun bindData(view: View?, data: DetailBookMarketInfoDto?) {
        holders?.forEach {
            it.setData(data)
        }
    }

    /**
     * Forwards exposure to each child in list order.
     */
    override fun onExpose() {
        holders?.forEach {
            it.expose()
        }
    }

    /**
     * Each lazy is read with .value when the list is built, so all eight children are created
     * right away, in the listed order.
     */
    override fun initView(view: View) {
        val layoutBing = BookDetailBookMarketBinding.bind(view)
        // 打包购买
        val bundleHolder =
            lazy { BundleHolder(layoutBing.bundleView, viewCallBack) }

        //限定时间
        val limitHolder =
            lazy { LimitHolder(layoutBing.limitedView, viewCallBack) }

        //整本折扣
        val wholeHolder =
            lazy { WholeHolder(layoutBing.wholeView, viewCallBack) }

        //vip
        val vipHolder =
            lazy { VipHolder(layoutBing.vipView, viewCallBack) }


        //折扣
        val discountHolder =
            lazy { DiscountHolder(layoutBing.discountView, viewCallBack) }
        //广告
        val adReadHolder =
            lazy { AdReadHolder(layoutBing.adReadView, viewCallBack) }

        // vip开通
        val vipOpenHolder =
            lazy { VipOpenHolder(layoutBing.vipOpen, viewCallBack) }
        // vip免费
        val vipFreeHolder =
            lazy { VipFreeHolder(layoutBing.vipFree, viewCallBack) }

        // This order sets the order in which children receive data, exposure and destroy calls.
        holders = listOf(
            bundleHolder.value,
            limitHolder.value,
            wholeHolder.value,
            vipHolder.value,
            discountHolder.value,
            adReadHolder.value,
            vipOpenHolder.value,
            vipFreeHolder.value
        )
    }

    /**
     * Destroys each child, but holders is not cleared, so later calls still reach the destroyed
     * children.
     */
    override fun onDestroy() {
        holders?.forEach {
            it.destroy()
        }
    }

}
