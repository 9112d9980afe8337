package com.tormelin.recommend

/**
 * The book the user last left the reader on. check() hands it out once, as "bookId_chapterId",
 * so only a return from reading counts for the return dialog.
 */
object PopupPolicy {
    private var pending: String? = null

    /** Called when the reader closes on a book. */
    @JvmStatic
    fun markReturn(bookId: String, chapterId: String) {
        pending = "${bookId}_${chapterId}"
    }

    fun check(): Pair<Boolean, String> {
        val p = pending ?: return Pair(false, "")
        pending = null
        return Pair(true, p)
    }
}
