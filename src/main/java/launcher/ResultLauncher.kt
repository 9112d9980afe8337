package launcher

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher

/**
 * A screen's registered launcher for results: [launch] starts the input and hands its result to
 * the callback given with it (none: the result is dropped).
 */
class ResultLauncher<I, O> {
    lateinit var launcher: ActivityResultLauncher<I>
    private var pending: ActivityResultCallback<O>? = null

    fun launch(input: I, callback: ActivityResultCallback<O>?) {
        pending = callback
        launcher.launch(input)
    }

    /** The result of the last launch arrived. */
    fun deliver(result: O) {
        val callback = pending
        pending = null
        callback?.onActivityResult(result)
    }
}
