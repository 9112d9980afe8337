/*
 * Holds the target path and listeners for one file download and adapts a Retrofit callback to
 * them. On a successful response it records the path and passes body saving to Utils.execute,
 * which streams the body through FileDownloader. On an HTTP error or transport failure it reports
 * to errorListener and finishes through requestListener. The task given to ResponseCallback must
 * be non-null, since every path dereferences it with !!.
 */
package download

import com.tormelin.extend.Utils
import com.tormelin.net.utils.ConnectException
import com.tormelin.net.utils.DownloadUtils
import listener.ErrorListener
import listener.ProgressListener
import listener.RequestListener
import listener.SuccessListener
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadTask {

    var filePath: String? = null
    var requestListener: RequestListener? = null
    var successListener: SuccessListener? = null
    var errorListener: ErrorListener? = null

    /**
     * 进度
     */
    var progressListener: ProgressListener? = null
    var flag: Boolean? = null

    class ResponseCallback(val dowloadTask: DownloadTask?) : Callback<ResponseBody> {

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // 文件下载
            val requestTime = response.headers()["REQUEST_TIME"]
            // A missing REQUEST_TIME header becomes 0, which suppresses the timing callbacks; a
            // non-numeric value throws NumberFormatException here.
            val ld: Long = if (requestTime == null) 0 else requestTime.toLong()
            val body = response.body()
            if (response.isSuccessful) {
                // A null flag is treated as false.
                DownloadUtils.record(dowloadTask!!.filePath, dowloadTask!!.flag ?: false)
                Utils.execute { saveBody(body, dowloadTask, call, ld) }
            } else {
                var errorMessage = response.message()
                try {
                    // The raw error body is appended with no separator; if reading it fails, only
                    // the status message is kept.
                    errorMessage = errorMessage + body?.string()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                var exception: Exception = ConnectException(
                    response.code(),
                    errorMessage,
                    call.request().url.toString()
                )
                if (dowloadTask!!.errorListener != null) {
                    dowloadTask!!.errorListener!!.onFailure(exception)
                }
                // Request time is reported only when positive, while onRequestFinished is always
                // called on this path.
                if (ld > 0) {
                    dowloadTask!!.requestListener?.onRequestTime(ld)
                }
                dowloadTask!!.requestListener?.onRequestFinished(call)
            }
        }

        /**
         * Transport failures carry no request time, so only the error and finish callbacks fire.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            if (dowloadTask!!.errorListener != null) {
                dowloadTask!!.errorListener!!.onFailure(t)
            }
            dowloadTask!!.requestListener?.onRequestFinished(call)
        }

        companion object {
            // 处理文件下载
            private fun saveBody(
                body: ResponseBody?,
                downloadTask: DownloadTask?,
                call: Call<ResponseBody>,
                requestTime: Long
            ) {
                // use closes the body after download returns, including when download exits early.
                body.use {
                    FileDownloader.download(
                        downloadTask!!.requestListener,
                        downloadTask.successListener,
                        downloadTask.errorListener,
                        downloadTask.progressListener,
                        call,
                        requestTime,
                        downloadTask.filePath,
                        body
                    )
                }
            }
        }
    }
}
