package listener

import retrofit2.Call

/** Told how long a request took on the server (REQUEST_TIME) and when it is over. */
interface RequestListener {
    fun onRequestTime(time: Long)

    fun onRequestSuccessTime(time: Long)

    fun onRequestFinished(call: Call<*>)
}
