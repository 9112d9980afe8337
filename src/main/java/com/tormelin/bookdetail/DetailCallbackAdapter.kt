/*
 * Base class that gives every abstract DetailCallback method an empty body, so a subclass
 * overrides only the events it cares about.
 */
package com.tormelin.bookdetail

import android.view.View
import com.tormelin.bookdetail.adapter.DetailAdapterItem
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.DetailCommentInfoDto
import com.tormelin.netprotocol.data.DetailListHeaderInfoDto
import stat.EventParams

abstract class DetailCallbackAdapter : DetailCallback {

    override fun viewAllComment(v: View) {
    }

    override fun writeNewComment(v: View) {
    }

    override fun onCommentMore(v: View, data: DetailCommentInfoDto) {
    }

    override fun onComment(v: View, data: DetailCommentInfoDto) {
        // Keeps the interface routing: a comment becomes an onReplyComment call with an empty
        // nickname, which this class ignores unless a subclass overrides it.
        super.onComment(v, data)
    }

    override fun onReplyComment(v: View, replyNickName: String, comment: DetailCommentInfoDto) {
    }

    override fun onRefresh() {
    }

    override fun onCommentLike(v: View, data: DetailCommentInfoDto) {
    }

    override fun onItemClick(item: DetailAdapterItem) {
    }

    override fun onEmpty() {
    }

    override fun reportBook(elementId: String, book: ProtocolData.BookInfoViewDto, header: DetailListHeaderInfoDto, flag: Boolean) {
        // reportBook and onReportElement fall through to the interface's empty defaults.
        // reportElement still calls onReportElement, so overriding that one method catches both.
        super.reportBook(elementId, book, header, flag)
    }

    override fun onReportElement(view: View, elementId: String?, flag: Boolean, config: EventParams?) {
        super.onReportElement(view, elementId, flag, config)
    }
}
