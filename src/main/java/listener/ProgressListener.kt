package listener

/** Told as a download goes on: its total size and the percent done. */
fun interface ProgressListener {
    fun onLoading(total: Long, progress: Int)
}
