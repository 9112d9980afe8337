/*
 * Keeps a short-lived, process-wide cache of book detail entries and builds share text for a book.
 * Either setter replaces the shared list and stamps the time. getBookList hands out a copy and
 * empties the list, so each cached batch can be read only once, and only within 3000 ms of the
 * stamp.
 */
package com.tormelin.bookdetail.data

import android.text.Html
import com.tormelin.R
import com.tormelin.ShareUrlHelper
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.DetailBookInfoDto
import com.tormelin.frameutil.ResourceUtils

object DetailHelper {
    /**
     * Shared by both setters and getBookList, and emptied on every read.
     */
    private val books = ArrayList<BookDetailData>()

    private var setTime: Long = 0
    fun getBookList(): ArrayList<BookDetailData> {
        // Old entries are dropped: if the list is stamped at t=1000, a read at t=3500 returns it
        // and a read at t=4500 returns an empty list.
        if ((System.currentTimeMillis() - setTime) > 3000) {
            books.clear()
        }
        // The copy is taken before clearing, so the caller keeps the entries and a second call
        // gets nothing.
        val data = ArrayList<BookDetailData>(books)
        books.clear()
        return data
    }

    fun getShareInfo(bookInfo: DetailBookInfoDto?): String {
        if (bookInfo == null) return ""
        val bookId = bookInfo.bookId
        var shareIntro = bookInfo.introduce
        val url = ShareUrlHelper.getShareUrl(bookId.toString())
        var temp3 = StringBuilder()
        temp3.append(ResourceUtils.getString(R.string.changdu_share))

        val isStoriesTypeProduct = ResourceUtils.getBoolean(R.bool.is_stories_product)
        if (isStoriesTypeProduct) {
            temp3.append("《")
            temp3.append(bookInfo.title)
            temp3.append("》")
        }

        val appName = ResourceUtils.getString(R.string.app_name)
        // 按分享标题和应用名的长度截断简介
        val length = 130 - (temp3.length + appName.length)
        if (shareIntro != null) {
            // The intro is parsed as HTML first, so tags and entities don't count toward the
            // limit.
            shareIntro = Html.fromHtml(shareIntro).toString()
            if (shareIntro.length > length) {
                shareIntro = shareIntro.substring(0, length)
            }
        }
        return StringBuilder().append(temp3.toString()).append(shareIntro)
            .append("。").append("@").append(appName).append(" ")
            .append(url).toString()
    }


    /**
     *缓存列表：书籍的列表
     * @param lists
     */
    fun setBookList(lists: ArrayList<ProtocolData.BookInfoViewDto>) {
        books.clear()
        val iterator: Iterator<*> = lists.iterator()
        while (iterator.hasNext()) {
            val tuijian = iterator.next() as ProtocolData.BookInfoViewDto
            val give = BookDetailData(tuijian)
            books.add(give)
        }
        // The time is stamped even when the input list is empty.
        setTime = System.currentTimeMillis()
    }

    /**
     * 缓存列表：书籍
     * @param list
     */
    fun setBookDetailList(list: ArrayList<BookDetailData>?) {
        books.clear()
        if (list != null && !list.isEmpty()) {
            books.addAll(list)
            // The time is stamped only for a non-empty list; a null or empty list just clears the
            // cache.
            setTime = System.currentTimeMillis()
        }
    }
}
