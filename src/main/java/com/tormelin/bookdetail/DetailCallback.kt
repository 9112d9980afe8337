/*
 * Contract for actions raised from the book detail screen, covering comments, refresh, item taps
 * and event reports.
 */
package com.tormelin.bookdetail

import android.view.View
import com.tormelin.bookdetail.adapter.DetailAdapterItem
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.DetailCommentInfoDto
import com.tormelin.netprotocol.data.DetailListHeaderInfoDto
import stat.EventParams

interface DetailCallback {

    fun viewAllComment(v: View)

    fun writeNewComment(v: View)

    fun onCommentMore(v: View, data: DetailCommentInfoDto)

    /**
     * A direct comment is treated as a reply with an empty nickname, so implementers handle both
     * cases in onReplyComment.
     */
    fun onComment(v: View, data: DetailCommentInfoDto) {
        onReplyComment(v, "", data)
    }

    fun onReplyComment(v: View, replyNickName: String, comment: DetailCommentInfoDto)

    fun onRefresh()

    fun onCommentLike(v: View, data: DetailCommentInfoDto)

    fun onItemClick(item: DetailAdapterItem)

    /**
     * The report hooks and onEmpty have empty default bodies, so implementers override only the
     * ones they use.
     */
    fun reportBook(elementId: String, book: ProtocolData.BookInfoViewDto, header: DetailListHeaderInfoDto, flag: Boolean = true) {

    }

    fun onEmpty() {
    }

    fun onReportElement(view: View, elementId: String?, flag: Boolean, config: EventParams? = null) {

    }

    /** A row's element was shown or tapped; the same report as onReportElement. */
    fun reportElement(view: View, elementId: String?, flag: Boolean) {
        // config keeps its null default here.
        onReportElement(view, elementId, flag)
    }

    /** The rewards row turned to another reader's reward. */
    fun onRewardPageSelected() {
    }
}
