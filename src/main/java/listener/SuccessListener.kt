package listener

/** Told when a download is saved, with the file's path. */
fun interface SuccessListener {
    fun onDownSuccess(path: String)
}
