/*
 * Posts a JSON string to a URL through a shared OkHttp client, blocking the caller until the
 * response arrives, and reports the outcome through two checked exceptions. A status outside
 * 200–299 becomes a ResponseErrorException that carries the code, which the managers pass to
 * isDeleteEventsByCode to choose whether to drop the batch. Transport and other failures become a
 * ConnectErrorException. Redirects are followed by hand at most once, and both public sendData
 * overloads start with redirect following off and no raw message.
 */
package com.tormelin.monitor_line.data.netWork;

import android.text.TextUtils;

import com.tormelin.monitor_line.data.netWork.exceptions.ConnectErrorException;
import com.tormelin.monitor_line.data.netWork.exceptions.ResponseErrorException;
import com.tormelin.monitor_line.util.PayloadFormatter;
import com.tormelin.monitor_line.util.MonitorLog;
import com.tormelin.monitor_line.util.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestNetWork {

    private static final String TAG = "RequestNetWork";

    public boolean isDeleteEventsByCode(int httpCode) {
        // True means a failed batch may be dropped; it is false only for 403, 404 and 500–599. For
        // example, 400 gives true, 403 gives false, 502 gives false and 600 gives true.
        return httpCode != 404 && httpCode != 403 && (httpCode < 500 || httpCode >= 600);
    }

    public interface RequestCallback {
        void success(String result);

        void fail(String errorMsg);
    }

    private void sendHttpRequest(String testUrl, String message, String rawMessage,
                                 boolean followRedirects, RequestCallback callback)
            throws ConnectErrorException, ResponseErrorException {
        try {
            final HttpUrl url = HttpUrl.get(new URL(testUrl));
            // Returns without sending and without an exception, so handleMessageAndSend keeps
            // needDelete true and treats this as a success.
            if (url == null) {
                return;
            }
            RequestBody body = RequestBody.
                    create(message, MediaType.get("application/json; charset=UTF-8"));
            Request request = new Request.Builder().
                    header("Content-Type", "application/json; charset=UTF-8").
                    post(body).url(url).build();
            Call mcall = OkhttpManager.getInstance().getOkHttpClient().newCall(request);
            // execute blocks until the response arrives, so this must run off the main thread, as
            // it does from the managers' worker threads.
            Response response = mcall.execute();
            int responseCode = response.code();
            // With followRedirects false, a redirect code with a non-empty location triggers one
            // recursive resend with the flag set to true. A second redirect is therefore not
            // followed and falls through as a non-2xx error, as does a redirect that has no
            // location.
            if (!followRedirects && NetUtils.isRedirectCode(responseCode)) {
                final String location = NetUtils.getRedirectLocation(response.headers(), testUrl);
                if (!TextUtils.isEmpty(location)) {
                    response.close();
                    sendHttpRequest(location, message, rawMessage, true, callback);
                    return;
                }
            }
            ResponseBody responseBody;
            try {
                responseBody = response.body();
                // A missing body returns normally, which the managers take as success.
                if (responseBody == null) {
                    return;
                }
                try {
                    // Reads the whole body into a string, which the error message below embeds.
                    String result = responseBody.string();
                    if (MonitorLog.isDebugEnabled) {
                        String payload = PayloadFormatter.formatPayload(rawMessage);
                        if (responseCode < 200 || responseCode >= 300) {
                            MonitorLog.error(TAG, "invalid message: \n" + payload);
                        }
                    }
                    if (responseCode < 200 || responseCode >= 300) {
                        String errorMessage = String.format(
                                "flush failure with response '%s', the response code is '%d'",
                                result,
                                responseCode);
                        throw new ResponseErrorException(errorMessage, responseCode);
                    }

                    if (callback != null) {
                        callback.success(result);
                    }
                } catch (Throwable localThrowable4) {
                    try {
                        responseBody.close();
                    } catch (Throwable localThrowable5) {
                        localThrowable4.addSuppressed(localThrowable5);
                    }
                    throw localThrowable4;
                }
                responseBody.close();
            } catch (IOException e) {
                MonitorLog.error(TAG, "e" + e);
                throw new ConnectErrorException(e);
            }
        } catch (ResponseErrorException e) {
            throw e;
        } catch (Exception e) {
            MonitorLog.error(TAG, "e" + e);
            throw new ConnectErrorException(e);
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns all the bytes; it does not close the
     * stream.
     */
    private static byte[] slurp(InputStream in) throws IOException {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        byte[] buff = new byte[8192];
        int readLen;
        while ((readLen = in.read(buff, 0, buff.length)) != -1) {
            dataStream.write(buff, 0, readLen);
        }
        dataStream.flush();
        return dataStream.toByteArray();
    }

    public void sendData(String url, String data)
            throws ResponseErrorException, ConnectErrorException {
        try {
            sendHttpRequest(url, data, null, false, null);
        } catch (ResponseErrorException e) {
            throw e;
        } catch (ConnectErrorException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    public void sendData(String url, String data, RequestCallback callback) throws ResponseErrorException, ConnectErrorException {
        try {
            sendHttpRequest(url, data, null, false, callback);
        } catch (ResponseErrorException e) {
            throw e;
        } catch (ConnectErrorException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } catch (java.lang.OutOfMemoryError e) {
            System.gc();
        }
    }


}
