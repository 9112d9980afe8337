package com.tormelin.bookread.text.pop

import com.tormelin.netprotocol.ProtocolData.Response_400262_BookInfo

/** Which cards of the exit popup are real books: the guide card (book id -1) is not. */
object AdvertiseApi {
    fun isValidBook(book: Response_400262_BookInfo?): Boolean = book != null && book.bookId > 0

    /** The like, dislike and read buttons are hidden under a card that is not a book. */
    fun shouldHideActions(book: Response_400262_BookInfo?): Boolean = !isValidBook(book)
}
