/*
 * Forwards detail-screen actions to a wrapped DetailCallback, so a subclass can intercept some of
 * them and pass the rest on.
 */
package com.tormelin.bookdetail

import android.view.View
import com.tormelin.bookdetail.adapter.DetailAdapterItem
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.DetailCommentInfoDto
import com.tormelin.netprotocol.data.DetailListHeaderInfoDto
import stat.EventParams

open class DetailCallbackDelegate(val callBack: DetailCallback) : DetailCallback {

    override fun viewAllComment(v: View) {
        callBack.viewAllComment(v)
    }

    override fun writeNewComment(v: View) {
        callBack.writeNewComment(v)
    }

    override fun onCommentMore(v: View, data: DetailCommentInfoDto) {
        callBack.onCommentMore(v, data)
    }

    override fun onComment(v: View, data: DetailCommentInfoDto) {
        // Goes through the interface default, which calls this class's onReplyComment with an
        // empty nickname. That override then forwards to callBack, so a subclass that overrides
        // onReplyComment sees direct comments as well.
        super.onComment(v, data)
    }

    override fun onReplyComment(v: View, replyNickName: String, comment: DetailCommentInfoDto) {
        callBack.onReplyComment(v, replyNickName, comment)
    }

    override fun onRefresh() {
        callBack.onRefresh()
    }

    override fun onCommentLike(v: View, data: DetailCommentInfoDto) {
        callBack.onCommentLike(v, data)
    }

    override fun onItemClick(item: DetailAdapterItem) {
        callBack.onItemClick(item)
    }

    override fun reportBook(elementId: String, book: ProtocolData.BookInfoViewDto, header: DetailListHeaderInfoDto, flag: Boolean) {
        // These use the interface's empty defaults instead of calling callBack. onEmpty and
        // onRewardPageSelected are not overridden and behave the same way.
        super.reportBook(elementId, book, header, flag)
    }

    override fun onReportElement(view: View, elementId: String?, flag: Boolean, config: EventParams?) {
        super.onReportElement(view, elementId, flag, config)
    }
}
