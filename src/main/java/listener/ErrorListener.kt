package listener

/** Told when a request or download fails. */
fun interface ErrorListener {
    fun onFailure(error: Throwable)
}
