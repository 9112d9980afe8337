/*
 * Streams a response body to disk and reports progress and the outcome on the main thread.
 * download writes into a sibling file with a _temp suffix and replaces the target only after the
 * whole stream is read. It then posts reportResult to the main looper. Progress updates are posted
 * there too, each time the whole percentage changes. The copy runs on the calling thread and
 * blocks it until done.
 */
package download

import android.os.Handler
import android.os.Looper
import listener.ErrorListener
import listener.ProgressListener
import listener.RequestListener
import listener.SuccessListener
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileDownloader {

    companion object {

        fun reportProgress(
            progressListener: ProgressListener?,
            mTotalSize: Long,
            progress: Int
        ) {
            progressListener?.onLoading(mTotalSize, progress)
        }

        fun reportResult(
            result: File?,
            mErrorListener: ErrorListener?, mSuccessListener: SuccessListener?,
            file: File,
            requestTime: Long, mOnRequestListener: RequestListener?,
            call: Call<ResponseBody>
        ) {
            try {
                // A null result sends a bare IOException to the error listener, and a non-null one
                // passes the target path to the success listener.
                if (result == null) {
                    if (null != mErrorListener) {
                        mErrorListener.onFailure(IOException())
                    }
                } else {
                    mSuccessListener?.onDownSuccess(file.path)
                }
                // Timing callbacks need a positive request time, but onRequestFinished runs
                // whenever a listener is present. Exceptions thrown by any listener are swallowed.
                if (requestTime > 0) {
                    if (null != mOnRequestListener) {
                        mOnRequestListener.onRequestSuccessTime(requestTime)
                        mOnRequestListener.onRequestTime(requestTime)
                    }
                }
                if (null != mOnRequestListener) {
                    mOnRequestListener.onRequestFinished(call)
                }
            } catch (ignored: Exception) {
            }
        }

        fun download(
            mOnRequestListener: RequestListener?,
            mSuccessListener: SuccessListener?, mErrorListener: ErrorListener?,
            mProgressListener: ProgressListener?,
            call: Call<ResponseBody>,
            requestTime: Long, filePath: String?,
            body: ResponseBody?
        ) {
            // These early returns fire no callback at all, so onRequestFinished is never reported
            // for an empty path or a null body.
            if (filePath.isNullOrEmpty()) {
                return
            }
            if (body == null) {
                return
            }
            val mHandler = Handler(Looper.getMainLooper())
            val file: File = File(filePath)
            // A path with no directory part has a null parent and throws here, before any
            // callback.
            val folder = File(file.parent!!)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            var result: File? = null
            val filePathTemp = file.absolutePath + "_temp"
            val fileTemp = File(filePathTemp)
            var osw: FileOutputStream? = null
            var ins: InputStream? = null
            try {
                // 先写入 _temp 临时文件，完成后再改名为目标文件
                val total = body.contentLength()
                ins = body.byteStream()
                osw = FileOutputStream(fileTemp)
                val buffer = ByteArray(2048)
                var len: Int
                var progress = 0L
                var lastProgress = 0
                while ((ins.read(buffer).also { len = it }) != -1) {
                    osw.write(buffer, 0, len)
                    osw.flush()
                    if (total > 0) {
                        progress += len
                        // Multiplying before dividing keeps integer precision. For example, with
                        // total 4096, the first 2048-byte read gives 50 and the second gives 100.
                        val newProgress = (progress * 100 / total).toInt()
                        // 0% is never posted, and a percentage is posted only when it differs from
                        // the previous chunk's.
                        if (newProgress > 0 && newProgress != lastProgress) {
                            mHandler.post {
                                reportProgress(
                                    mProgressListener,
                                    total, newProgress
                                )
                            }
                        }
                        lastProgress = newProgress
                    }
                }
                osw.flush()
                // Any existing target is deleted so the finished temp file can be renamed onto its
                // path.
                if (file.exists()) {
                    file.delete()
                }
                fileTemp.renameTo(file)
                result = file
            } catch (ignored: Exception) {
                try {
                    if (fileTemp.exists()) fileTemp.delete()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                ignored.printStackTrace()
            } finally {
                try {
                    osw?.close()
                    ins?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Captures the final value of result for the posted lambda.
            val finalResult = result
            // Results are posted to the main looper, so success, error and request listeners run
            // on the main thread.
            mHandler.post(Runnable {
                reportResult(
                    finalResult,
                    mErrorListener, mSuccessListener, file, requestTime,
                    mOnRequestListener, call
                )
            })
        }
    }
}
